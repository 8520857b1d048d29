/*
 * Listener subtype declaring one callback that is handed an IntFlagEvent.
 */
package app.listener2;

import app.event.Listener;
import app.event.IntFlagEvent;

public interface IntFlagListener extends Listener {
    void onIntFlag(IntFlagEvent event);
}
