package app.listener2;

import app.event.BooleanEvent;

/**
 * The lock listener (CastEventType.LOCK, whose dispatcher calls onBoolean) under the name and
 * method app/ui/controls/ControlsVisibilityManager implements it by.
 */
public interface LockListener extends BooleanListener {
    void setLocked(BooleanEvent event);

    @Override
    default void onBoolean(BooleanEvent event) {
        setLocked(event);
    }
}
