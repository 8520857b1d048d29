package app.listener2;

import app.event.SourceEvent;

/**
 * The ad-play listener (AdEventType.AD_PLAY, whose dispatcher calls onSource) under the names its
 * subscribers implement it by: onSourceEvent (ViewabilityTracker2) and onAdPlay (PlayerHost).
 */
public interface CacheState extends SourceListener {
    default void onSourceEvent(SourceEvent event) {
        onAdPlay(event);
    }

    default void onAdPlay(SourceEvent event) {
    }

    @Override
    default void onSource(SourceEvent event) {
        onSourceEvent(event);
    }
}
