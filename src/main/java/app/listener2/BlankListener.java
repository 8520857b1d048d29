/*
 * Listener subtype with one callback method that is handed a BlankEvent.
 */
package app.listener2;

import app.event.Listener;
import app.event.BlankEvent;

public interface BlankListener extends Listener {
    void onBlank(BlankEvent event);
}
