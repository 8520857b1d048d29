/*
 * Listener subtype declaring a single callback that takes a DurationEvent.
 */
package app.listener2;

import app.event.Listener;
import app.event.DurationEvent;

public interface DurationListener extends Listener {
    void onDuration(DurationEvent event);
}
