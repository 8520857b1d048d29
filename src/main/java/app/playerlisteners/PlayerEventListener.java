/*
 * Callback for player events: state changes, first rendered frame, video size changes and errors.
 */
package app.playerlisteners;

import com.google.android.exoplayer2.video.VideoSize;

public interface PlayerEventListener {

    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onRenderedFirstFrame();

    void onVideoSizeChanged(final VideoSize videoSize);

    void onPlayerError(final Exception cause);

}
