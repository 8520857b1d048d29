package app.player.listeners;

import androidx.media3.common.VideoSize;

/**
 * Callbacks for the video size, play and pause state, completion and errors.
 */
public interface PlayerListener {
    void onPlaybackInfo(VideoSize videoSize);

    void onStateChanged(boolean playWhenReady, int playbackState);

    void onCompleted();

    void onError(Exception error);
}
