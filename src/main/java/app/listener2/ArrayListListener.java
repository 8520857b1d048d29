/*
 * Listener subtype whose single callback receives an ArrayListEvent from its dispatcher.
 */
package app.listener2;

import app.event.Listener;
import app.event.ArrayListEvent;

public interface ArrayListListener extends Listener {
    void onArrayList(ArrayListEvent event);
}
