/*
 * Listener subtype with one callback method receiving an EnabledEvent argument.
 */
package app.listener2;

import app.event.Listener;
import app.event.EnabledEvent;

public interface EnabledListener extends Listener {
    void onEnabled(EnabledEvent event);
}
