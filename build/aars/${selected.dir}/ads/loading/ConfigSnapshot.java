package ads.loading;

import java.util.Map;

/**
 * Plain mutable holder; enabled defaults to false, and headers and text default to null.
 */
public final class ConfigSnapshot {

    public boolean enabled;
    public Map<String, String> headers;

    public String text;
}
