/*
 * Listener subtype whose only callback method takes a NamedIntEvent argument.
 */
package app.listener2;

import app.event.Listener;
import app.event.NamedIntEvent;

public interface NamedIntListener extends Listener {
    void onNamedInt(NamedIntEvent event);
}
