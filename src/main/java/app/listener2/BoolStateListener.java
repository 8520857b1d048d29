/*
 * Listener subtype whose single callback method receives a BoolStateEvent instance.
 */
package app.listener2;

import app.event.Listener;
import app.event.BoolStateEvent;

public interface BoolStateListener extends Listener {
    void onBoolState(BoolStateEvent event);
}
