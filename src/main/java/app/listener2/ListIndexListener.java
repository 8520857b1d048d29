/*
 * Listener subtype whose only callback method takes a ListIndexEvent argument.
 */
package app.listener2;

import app.event.Listener;
import app.event.ListIndexEvent;

public interface ListIndexListener extends Listener {
    void onListIndex(ListIndexEvent event);
}
