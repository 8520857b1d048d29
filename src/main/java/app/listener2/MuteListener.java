/*
 * Listener subtype with one callback method that is handed a MuteEvent.
 */
package app.listener2;

import app.event.Listener;
import app.event.MuteEvent;

public interface MuteListener extends Listener {
    void onMute(MuteEvent event);
}
