package app.listener2;

import app.event.DoubleEvent;

/**
 * The rate listener (PlaybackEventType.PLAYBACK_RATE_CHANGED, whose dispatcher calls onDouble)
 * under the name and method app/player/ui/PlayerViewModel implements it by.
 */
public interface OnPlaybackRateChangedListener extends DoubleListener {
    void onPlaybackRateChanged(DoubleEvent event);

    @Override
    default void onDouble(DoubleEvent event) {
        onPlaybackRateChanged(event);
    }
}
