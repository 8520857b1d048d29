package app.adtype;

/**
 * Immutable holder; status is boxed, so it may be null like the strings.
 */
public final class ResponseInfo2 {
    public final String code;
    public final String extra;
    public final String message;
    public final Integer status;

    public ResponseInfo2(String code, Integer status, String message, String extra) {
        this.code = code;
        this.status = status;
        this.message = message;
        this.extra = extra;
    }
}
