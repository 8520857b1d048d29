package device.orientation;

import java.util.HashMap;

/**
 * Simple wrapper for Telemetry events.
 */
public class EventBase {
    public String name;
    /**
     * Holds string parameters such as sst, sff or id added when the event finishes.
     */
    public HashMap params;
}
