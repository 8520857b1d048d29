package app.listener2;

import app.event.IndexedEvent;

/**
 * The ad-break-start listener (AdEventType.AD_BREAK_START, whose dispatcher calls onIndexed) under
 * the name and method app/ui/controls/ControlsVisibilityManager implements it by.
 */
public interface BufferListener extends IndexedListener {
    void onBufferState(IndexedEvent event);

    @Override
    default void onIndexed(IndexedEvent event) {
        onBufferState(event);
    }
}
