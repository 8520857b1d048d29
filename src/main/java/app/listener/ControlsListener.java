package app.listener;

import app.event.BooleanEvent;
import app.listener2.BooleanListener;

/**
 * The controls-state listener (the one event of the view-event dispatcher, CastEventType.VIEW_STATE,
 * a BooleanEvent, whose dispatcher calls onBoolean) under the name and method app/player/ui/AdPresenter
 * implements it by.
 */
public interface ControlsListener extends BooleanListener {
    void onControls(BooleanEvent event);

    @Override
    default void onBoolean(BooleanEvent event) {
        onControls(event);
    }
}
