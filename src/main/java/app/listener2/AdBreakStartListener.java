package app.listener2;

import app.event.IndexedEvent;

/**
 * The ad-break-start listener (AdEventType.AD_BREAK_START, whose dispatcher calls onIndexed) under
 * the name and method app/player/ui/NextUpPresenter implements it by.
 */
public interface AdBreakStartListener extends IndexedListener {
    void onAdStarted(IndexedEvent event);

    @Override
    default void onIndexed(IndexedEvent event) {
        onAdStarted(event);
    }
}
