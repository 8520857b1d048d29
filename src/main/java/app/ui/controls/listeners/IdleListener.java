package app.ui.controls.listeners;

import app.event.NamedIntEvent;
import app.listener2.NamedIntListener;

/**
 * The error listener (PlaybackEventType.ERROR, whose dispatcher calls onNamedInt) under the name
 * and method app/ui/controls/ControlsVisibilityManager implements it by (app.listener2's
 * IdleListener is the no-argument IDLE listener, another one).
 */
public interface IdleListener extends NamedIntListener {
    void onIdle(NamedIntEvent event);

    @Override
    default void onNamedInt(NamedIntEvent event) {
        onIdle(event);
    }
}
