/*
 * Listener subtype whose single callback method receives a MetaEvent instance.
 */
package app.listener2;

import app.event.Listener;
import app.event.MetaEvent;

public interface MetaListener extends Listener {
    void onMeta(MetaEvent event);
}
