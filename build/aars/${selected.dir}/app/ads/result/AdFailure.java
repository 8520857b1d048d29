package app.ads.result;

/**
 * Pairs a failure reason with a free-text message.
 */
public class AdFailure {
    public final AdFailureReason reason;
    public final String message;

    public AdFailure(AdFailureReason reason, String message) {
        this.reason = reason;
        this.message = message;
    }
}
