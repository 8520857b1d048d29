package ads.execution;

import java.util.Map;

/**
 * The map reference is stored, not copied, so changes through params are seen by every holder.
 */
public class EventData {
    public Map<String, Object> params;

    public EventData(Map<String, Object> params) {
        this.params = params;
    }
}
