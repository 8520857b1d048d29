/*
 * Listener subtype with a single callback method taking a LoopEvent.
 */
package app.listener2;

import app.event.Listener;
import app.event.LoopEvent;

public interface LoopListener extends Listener {
    void onLoop(LoopEvent event);
}
