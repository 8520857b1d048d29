package app.listener2;

import app.event.IndexedEvent;

/**
 * The ad-break-start listener (AdEventType.AD_BREAK_START, whose dispatcher calls onIndexed) under
 * the name and method its subscribers implement it by.
 */
public interface OnAdBreakStartListener extends IndexedListener {
    void onAdBreakStart(IndexedEvent event);

    @Override
    default void onIndexed(IndexedEvent event) {
        onAdBreakStart(event);
    }
}
