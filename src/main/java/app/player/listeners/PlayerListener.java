package app.player.listeners;

import androidx.media3.common.c1_2;

/**
 * Callbacks for playback parameters, play and pause state, completion and errors.
 */
public interface PlayerListener {
    void onPlaybackInfo(c1_2 playbackParameters);

    void onStateChanged(boolean playWhenReady, int playbackState);

    void onCompleted();

    void onError(Exception error);
}
