/*
 * Listener subtype with a single callback that receives a SourceEvent.
 */
package app.listener2;

import app.event.Listener;
import app.event.SourceEvent;

public interface SourceListener extends Listener {
    void onSource(SourceEvent event);
}
