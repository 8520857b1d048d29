package callback;

/**
 * Reports either completion or an error with a message text.
 */
public interface Callback2 {
    void onComplete();

    void onError(String message);
}
