/*
 * Listener subtype whose one callback method takes a BareEvent argument.
 */
package app.listener2;

import app.event.Listener;
import app.event.BareEvent;

public interface BareListener extends Listener {
    void onBare(BareEvent event);
}
