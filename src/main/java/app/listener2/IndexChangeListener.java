package app.listener2;

import app.event.IndexedEvent;

/**
 * The indexed-event listener (the dispatchers call onIndexed) under the name and method
 * player/ads/PlayerAdsPresenter implements it by.
 */
public interface IndexChangeListener extends IndexedListener {
    void onIndexChanged(IndexedEvent event);

    @Override
    default void onIndexed(IndexedEvent event) {
        onIndexChanged(event);
    }
}
