/*
 * Listener subtype with a single callback that receives a ListCountEvent.
 */
package app.listener2;

import app.event.Listener;
import app.event.ListCountEvent;

public interface ListCountListener extends Listener {
    void onListCount(ListCountEvent event);
}
