package app.listener2;

import app.event.IntEvent;

/**
 * The ad-break-end listener (AdEventType.AD_BREAK_END, whose dispatcher calls onAdBreakEnd) under
 * the name and method app/player/ui/NextUpPresenter implements it by.
 */
public interface AdBreakEndListener extends AdBreakListener {
    void onAdBreakEnded(IntEvent event);

    @Override
    default void onAdBreakEnd(IntEvent event) {
        onAdBreakEnded(event);
    }
}
