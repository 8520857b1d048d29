package app.listener2;

import app.event.IntEvent;

/**
 * The listener of the one IntEvent the dispatchers send (AdEventType.AD_BREAK_END, whose
 * dispatcher calls onAdBreakEnd) under the name and method the web player's controller implements
 * it by.
 */
public interface PlaybackEventListener extends AdBreakListener {
    void onSeekDone(IntEvent event);

    @Override
    default void onAdBreakEnd(IntEvent event) {
        onSeekDone(event);
    }
}
