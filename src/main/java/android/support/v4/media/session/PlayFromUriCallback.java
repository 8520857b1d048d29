package android.support.v4.media.session;

// Target notified when playback from a URI is requested.
public interface PlayFromUriCallback {
    /**
     * Called once per play-from-URI request; the URI and extras are not passed on.
     */
    void onPlayFromUri();
}
