package adapter.error;

/**
 * A load failure reported by an ad adapter: a numeric code and a message, with optional debug
 * details.
 */
public class AdError2 {
    public final int code;
    public final String message;
    public final String debugMessage;
    public final String debugInfo;

    public AdError2(int code, String message) {
        this(code, message, null, null);
    }

    public AdError2(int code, String message, String debugMessage, String debugInfo) {
        this.code = code;
        this.message = message;
        this.debugMessage = debugMessage;
        this.debugInfo = debugInfo;
    }
}
