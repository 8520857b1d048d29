/*
 * Listener subtype declaring one callback that is handed a ToggleEvent.
 */
package app.listener2;

import app.event.Listener;
import app.event.ToggleEvent;

public interface ToggleListener extends Listener {
    void onToggle(ToggleEvent event);
}
