/*
 * Listener subtype with a single callback method taking a RangeEvent.
 */
package app.listener2;

import app.event.Listener;
import app.event.RangeEvent;

public interface RangeListener extends Listener {
    void onRange(RangeEvent event);
}
