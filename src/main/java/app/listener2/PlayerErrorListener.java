package app.listener2;

import app.event.NamedCountEvent;

/**
 * The setup-error listener (LifecycleEventType.ERROR, alias SETUP_ERROR, whose dispatcher calls
 * onNamedCount) under the name and method app/player/state/PlayerStateTracker implements it by.
 */
public interface PlayerErrorListener extends NamedCountListener {
    void onPlayerError(NamedCountEvent event);

    @Override
    default void onNamedCount(NamedCountEvent event) {
        onPlayerError(event);
    }
}
