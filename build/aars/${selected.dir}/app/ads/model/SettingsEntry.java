package app.ads.model;

import java.util.Map;

/**
 * Plain mutable holder. values keeps the caller's map reference as passed.
 */
public class SettingsEntry {

    public boolean enabled;
    public String label;
    public Map<String, String> values;

    public SettingsEntry(boolean enabled, String label, Map<String, String> values) {
        this.enabled = enabled;
        this.label = label;
        this.values = values;
    }
}
