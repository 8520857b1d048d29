package app.listener2;

import app.event.LoopEvent;

/**
 * The loop listener (ViewEventType.LOOP, alias UPDATED, whose dispatcher calls onLoop) under
 * the name and method app/player/ui/PlayerViewModel implements it by.
 */
public interface OnViewUpdateListener extends LoopListener {
    void onPlaylistTransition(LoopEvent event);

    @Override
    default void onLoop(LoopEvent event) {
        onPlaylistTransition(event);
    }
}
