/*
 * Listener subtype whose only callback method takes an ItemListEvent argument.
 */
package app.listener2;

import app.event.Listener;
import app.event.ItemListEvent;

public interface ItemListListener extends Listener {
    void onItemList(ItemListEvent event);
}
