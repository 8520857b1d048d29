package app.player.state.listeners;

import app.event.SourceRefEvent;
import app.listener2.SourceRefListener;

/**
 * The pause listener (PlaybackEventType.PAUSE, whose dispatcher calls onSourceRef) under the name
 * and method app/player/state/PlayerStateTracker implements it by (app.listener2's PauseListener is
 * the FIRST_FRAME listener, onPause() with no event, another one).
 */
public interface PauseListener extends SourceRefListener {
    void onPause(SourceRefEvent event);

    @Override
    default void onSourceRef(SourceRefEvent event) {
        onPause(event);
    }
}
