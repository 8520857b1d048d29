package app.listener2;

import app.event.RangeEvent;

/**
 * The time listener (TimeEventType.TIME, whose dispatcher calls onRange; the presenter names it
 * TimeListener, a name the build gives the ad-warning listener) under the name and method
 * app/player/ui/NextUpPresenter implements it by.
 */
public interface TimeChangeListener extends RangeListener {
    void onTimeChanged(RangeEvent event);

    @Override
    default void onRange(RangeEvent event) {
        onTimeChanged(event);
    }
}
