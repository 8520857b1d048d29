/*
 * Listener subtype declaring a single callback method receiving a StringEvent.
 */
package app.listener2;

import app.event.Listener;
import app.event.StringEvent;

public interface StringListener extends Listener {
    void onString(StringEvent event);
}
