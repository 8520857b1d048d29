package app.model;

/**
 * Callbacks for ad state changes: close, error with a message, ready, start and stop.
 */
public interface AdStateListener {
    void onClose2();

    void onError(String message);

    void onReady();

    void onStart();

    void onStop();
}
