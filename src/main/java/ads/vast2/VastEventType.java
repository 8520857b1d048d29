package ads.vast2;

import java.util.HashMap;
import java.util.Map;

/** The tracking events of a VAST creative, by the names of the Tracking element's event attribute. */
public enum VastEventType {
    CREATIVE_VIEW("creativeView"),
    START("start"),
    FIRST_QUARTILE("firstQuartile"),
    MIDPOINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    SKIP("skip"),
    PAUSE("pause"),
    RESUME("resume"),
    FULLSCREEN("fullscreen"),
    MUTE("mute"),
    UNMUTE("unmute"),
    CLOSE("close");

    public static final Map<String, VastEventType> eventsByName = new HashMap<>();

    static {
        for (VastEventType type : values()) {
            eventsByName.put(type.eventName, type);
        }
    }

    public final String eventName;

    VastEventType(String eventName) {
        this.eventName = eventName;
    }
}
