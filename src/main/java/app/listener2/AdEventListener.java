package app.listener2;

import app.event.IntEvent;

/**
 * The ad-break-end listener (AdEventType.AD_BREAK_END, whose dispatcher calls onAdBreakEnd) under
 * the name and method app/ads5/AdViewController implements it by.
 */
public interface AdEventListener extends AdBreakListener {
    void onAdEvent(IntEvent event);

    @Override
    default void onAdBreakEnd(IntEvent event) {
        onAdEvent(event);
    }
}
