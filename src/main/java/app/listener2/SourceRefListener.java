/*
 * Listener subtype whose one callback method takes a SourceRefEvent argument.
 */
package app.listener2;

import app.event.Listener;
import app.event.SourceRefEvent;

public interface SourceRefListener extends Listener {
    void onSourceRef(SourceRefEvent event);
}
