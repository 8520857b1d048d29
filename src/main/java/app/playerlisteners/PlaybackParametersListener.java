package app.playerlisteners;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackParameters;

/**
 * Event listener for playback parameter values
 */
public interface PlaybackParametersListener {
    /**
     * @param playbackParameters The playback parameters.
     */
    void onPlaybackParametersChanged(@Nullable final PlaybackParameters playbackParameters);
}
