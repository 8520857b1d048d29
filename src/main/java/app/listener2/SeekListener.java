/*
 * Listener subtype declaring one callback method that is handed a SeekEvent.
 */
package app.listener2;

import app.event.Listener;
import app.event.SeekEvent;

public interface SeekListener extends Listener {
    void onSeek(SeekEvent event);
}
