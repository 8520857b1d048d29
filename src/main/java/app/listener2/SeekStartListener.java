package app.listener2;

import app.event.IndexedEvent;

/**
 * The listener of the one IndexedEvent the dispatchers send (AdEventType.AD_BREAK_START, whose
 * dispatcher calls onIndexed) under the name and method the web player's controller implements it
 * by.
 */
public interface SeekStartListener extends IndexedListener {
    void onSeekStarted(IndexedEvent event);

    @Override
    default void onIndexed(IndexedEvent event) {
        onSeekStarted(event);
    }
}
