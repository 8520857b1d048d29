package app.listener2;

import app.event.IntEvent;

/**
 * The ad-break-end listener (AdEventType.AD_BREAK_END, whose dispatcher calls onAdBreakEnd) under
 * the name and method its subscribers implement it by.
 */
public interface OnAdBreakEndListener extends AdBreakListener {
    void onAdBreakComplete(IntEvent event);

    @Override
    default void onAdBreakEnd(IntEvent event) {
        onAdBreakComplete(event);
    }
}
