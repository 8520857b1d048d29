package app.listener2;

import app.event.NamedCountEvent;

/**
 * The setup-error listener (LifecycleEventType.SETUP_ERROR, whose dispatcher calls
 * onNamedCount) under the name and method app/player/ui/PlayerViewModel implements it by.
 */
public interface OnSetupErrorListener extends NamedCountListener {
    void onPlayerStarted(NamedCountEvent event);

    @Override
    default void onNamedCount(NamedCountEvent event) {
        onPlayerStarted(event);
    }
}
