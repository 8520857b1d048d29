/*
 * Listener subtype with a single callback that receives a NamedCountEvent.
 */
package app.listener2;

import app.event.Listener;
import app.event.NamedCountEvent;

public interface NamedCountListener extends Listener {
    void onNamedCount(NamedCountEvent event);
}
