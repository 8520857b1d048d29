package app.listener2;

import app.event.IntEvent;

/**
 * The ad-break-end listener (AdEventType.AD_BREAK_END, whose dispatcher calls onAdBreakEnd) under
 * the name and method app/player/state/PlayerStateTracker implements it by.
 */
public interface AdPlayingListener extends AdBreakListener {
    void onAdPlaying(IntEvent event);

    @Override
    default void onAdBreakEnd(IntEvent event) {
        onAdPlaying(event);
    }
}
