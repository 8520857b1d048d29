package app.listener2;

import app.event.RangeEvent;

/**
 * The time listener (TimeEventType.TIME, whose dispatcher calls onRange) under the name and
 * method app/player/ui/PlayerViewModel implements it by.
 */
public interface OnTimeListener extends RangeListener {
    void onTimeUpdate(RangeEvent event);

    @Override
    default void onRange(RangeEvent event) {
        onTimeUpdate(event);
    }
}
