/*
 * Listener subtype declaring one callback that is handed a PositionEvent.
 */
package app.listener2;

import app.event.Listener;
import app.event.PositionEvent;

public interface PositionListener extends Listener {
    void onPosition(PositionEvent event);
}
