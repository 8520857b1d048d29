package app.player.listeners;

import androidx.media3.common.PlaybackParameters;

/**
 * Callbacks for playback parameters, play and pause state, completion and errors.
 */
public interface PlayerListener {
    void onPlaybackInfo(PlaybackParameters playbackParameters);

    void onStateChanged(boolean playWhenReady, int playbackState);

    void onCompleted();

    void onError(Exception error);
}
