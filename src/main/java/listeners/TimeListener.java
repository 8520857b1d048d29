package listeners;

import app.event.RangeEvent;
import app.listener2.RangeListener;

/**
 * The time listener (TimeEventType.TIME, whose dispatcher calls onRange) under the name and method
 * app/player/ui/PlaybackRateMenu implements it by.
 */
public interface TimeListener extends RangeListener {
    void onTime(RangeEvent event);

    @Override
    default void onRange(RangeEvent event) {
        onTime(event);
    }
}
