package app.listener2;

import app.event.Listener;
import app.event.LoopEvent;

/**
 * Told when the ad/loop state of the player changes; PlaybackPresenter updates its controls from it.
 */
public interface LoopEventListener extends Listener {
    void onAdStateChanged(LoopEvent event);
}
