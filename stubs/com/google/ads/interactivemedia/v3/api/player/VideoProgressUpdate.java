// Stand-in for the IMA SDK's progress value (IMA is not served by the registry): a position and a
// duration in milliseconds, or "not ready" while the player has no duration yet.
package com.google.ads.interactivemedia.v3.api.player;

public final class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1L, -1L);

    public final long currentTimeMs;
    public final long durationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }
}
