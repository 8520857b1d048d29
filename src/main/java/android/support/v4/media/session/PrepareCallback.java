package android.support.v4.media.session;

// Target for the prepare callbacks.
public interface PrepareCallback extends PlayFromUriCallback {
    /**
     * Each method matches one prepare callback in l_2 and receives no arguments.
     */
    void onPrepare();

    void onPrepareFromMediaId();

    void onPrepareFromSearch();

    void onPrepareFromUri();
}
