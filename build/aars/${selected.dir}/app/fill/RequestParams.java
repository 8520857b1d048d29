package app.fill;

import java.util.Map;

public final class RequestParams {
    public final Object params;

    /**
     * Stores the given map itself, without copying, in a field typed Object.
     */
    public RequestParams(Map<String, Object> map) {
        this.params = map;
    }
}
