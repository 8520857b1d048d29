package app.listener2;

import app.event.TimedRangeEvent;

/**
 * The buffer-change listener (BufferEventType.BUFFER_CHANGE, alias UPDATED, whose dispatcher
 * calls onTimedRange) under the name and method app/player/ui/PlayerViewModel implements it by.
 */
public interface OnBufferChangeListener extends TimedRangeListener {
    void onBufferChanged(TimedRangeEvent event);

    @Override
    default void onTimedRange(TimedRangeEvent event) {
        onBufferChanged(event);
    }
}
