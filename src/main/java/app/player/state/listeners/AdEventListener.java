package app.player.state.listeners;

import app.event.IndexedEvent;
import app.listener2.IndexedListener;

/**
 * The ad-break-start listener (AdEventType.AD_BREAK_START, whose dispatcher calls onIndexed) under
 * the name and method app/player/state/PlayerStateTracker implements it by (app/ads5/AdViewController
 * implements another listener by the name app.listener2.AdEventListener: AD_BREAK_END's, onAdEvent).
 */
public interface AdEventListener extends IndexedListener {
    void onAdEventIgnored(IndexedEvent event);

    @Override
    default void onIndexed(IndexedEvent event) {
        onAdEventIgnored(event);
    }
}
