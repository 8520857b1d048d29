// Stand-in for the player SDK's event bus (bus.EventBus; no file of the tree holds it), which
// app/player/control/PluginComponents takes. No member of it is called in the build.
package bus;

public class EventBus {
}
