package app.listener2;

import app.event.IndexedEvent;

/**
 * The ad-break-start listener (AdEventType.AD_BREAK_START, whose dispatcher calls onIndexed) under
 * the name and method app/player/ui/AdBreakPresenter implements it by (the logo hides while a
 * break plays).
 */
public interface ShowListener extends IndexedListener {
    void onAdBreakEnd(IndexedEvent event);

    @Override
    default void onIndexed(IndexedEvent event) {
        onAdBreakEnd(event);
    }
}
