package listeners;

import app.event.DoubleEvent;
import app.listener2.DoubleListener;

/**
 * The playback-rate listener (PlaybackEventType.PLAYBACK_RATE_CHANGED, whose dispatcher calls
 * onDouble) under the name and method app/player/ui/PlaybackRateMenu implements it by.
 */
public interface PlaybackRateListener extends DoubleListener {
    void onPlaybackRateChanged(DoubleEvent event);

    @Override
    default void onDouble(DoubleEvent event) {
        onPlaybackRateChanged(event);
    }
}
