package app.listener2;

import app.event.SourceEvent;

/**
 * The ad-play listener (AdEventType.AD_PLAY, whose dispatcher calls onSource) under the name its
 * subscribers implement it by.
 */
public interface CacheState extends SourceListener {
    void onSourceEvent(SourceEvent event);

    @Override
    default void onSource(SourceEvent event) {
        onSourceEvent(event);
    }
}
