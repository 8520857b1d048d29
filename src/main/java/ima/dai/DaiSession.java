package ima.dai;

import com.google.ads.interactivemedia.v3.api.StreamManager;

/**
 * The DAI bridge's container for the IMA stream components (DaiJsBridge.session). Written from its
 * callers: the bridge reads streamManager for cue points, its resume starts the session and its
 * destroy releases it.
 */
public final class DaiSession {
    public StreamManager streamManager;

    public void start() {
        if (streamManager != null) {
            streamManager.init();
        }
    }

    public void release() {
        if (streamManager != null) {
            streamManager.destroy();
            streamManager = null;
        }
    }
}
