package app.player.listeners;

import androidx.annotation.Nullable;
import androidx.media3.common.PlaybackParameters;

/**
 * Told the player's new playback parameters (PlayerEventDispatcher.onPlaybackParametersChanged).
 * The value is marked nullable, so implementations must handle null.
 */
public interface MediaItemListener {
    void onMediaItemChanged(@Nullable PlaybackParameters playbackParameters);
}
