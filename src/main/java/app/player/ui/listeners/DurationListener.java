package app.player.ui.listeners;

import app.event.DurationEvent;

/**
 * The seek listener (TimeEventType.SEEK, whose dispatcher calls app.listener2.DurationListener's
 * onDuration) under the name and method app/player/ui/PlayerControlsViewModel implements it by.
 */
public interface DurationListener extends app.listener2.DurationListener {
    void onDurationChanged(DurationEvent event);

    @Override
    default void onDuration(DurationEvent event) {
        onDurationChanged(event);
    }
}
