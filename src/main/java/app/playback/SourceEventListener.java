package app.playback;

import androidx.media3.exoplayer.source.MediaSourceEventListener;

import device.orientation.NetworkConfig;

/**
 * Listens to the player host's media source (MediaSource.addEventListener) and, beside the host's
 * event dispatcher, to its player (PlayerEventDispatcher registers it); one per started player.
 */
public final class SourceEventListener implements MediaSourceEventListener, PlayerMetricsListener {
    public static final Object LOCK = new Object();
    public final NetworkConfig networkConfig;

    public SourceEventListener(NetworkConfig networkConfig) {
        this.networkConfig = networkConfig;
    }
}
