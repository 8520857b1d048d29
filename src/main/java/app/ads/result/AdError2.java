/*
 * Error value holding an ErrorCode and a message, both fixed at construction. The debug text
 * fields stay null unless the four-argument constructor or a later assignment sets them.
 */
package app.ads.result;

public class AdError2 {
    public final ErrorCode code;
    public final String message;

    public String debugMessage = null;
    public String debugInfo = null;

    public AdError2(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    /** An error of this code and no message. */
    public AdError2(ErrorCode code) {
        this(code, null);
    }

    public AdError2(ErrorCode code, String message, String debugMessage, String debugInfo) {
        this.code = code;
        this.message = message;
        this.debugMessage = debugMessage;
        this.debugInfo = debugInfo;
    }
}
