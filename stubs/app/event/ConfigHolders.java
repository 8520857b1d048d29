// Part of the parsers.AdScheduleParser stand-in (the player SDK's ad-schedule reader): the schedule
// holder ConfigEvent.ConfigHolder's constructor is open to its own package only.
package app.event;

public final class ConfigHolders {
    public static ConfigEvent.ConfigHolder create(ConfigEvent event) {
        return event.new ConfigHolder();
    }
}
