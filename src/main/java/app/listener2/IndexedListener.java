/*
 * Listener subtype whose single callback method receives an IndexedEvent argument.
 */
package app.listener2;

import app.event.Listener;
import app.event.IndexedEvent;

public interface IndexedListener extends Listener {
    void onIndexed(IndexedEvent event);
}
