/*
 * Listener subtype declaring one callback method that receives a ListIntEvent.
 */
package app.listener2;

import app.event.Listener;
import app.event.ListIntEvent;

public interface ListIntListener extends Listener {
    void onListInt(ListIntEvent event);
}
