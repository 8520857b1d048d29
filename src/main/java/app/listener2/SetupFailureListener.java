package app.listener2;

import app.event.NamedIntEvent;

/**
 * The playback-error listener (PlaybackEventType.ERROR, whose dispatcher calls onNamedInt) under
 * the name and method app/player/state/PlayerStateTracker implements it by.
 */
public interface SetupFailureListener extends NamedIntListener {
    void onSetupFailed(NamedIntEvent event);

    @Override
    default void onNamedInt(NamedIntEvent event) {
        onSetupFailed(event);
    }
}
