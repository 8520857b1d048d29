/*
 * Listener subtype with a single callback method taking a DoubleEvent.
 */
package app.listener2;

import app.event.Listener;
import app.event.DoubleEvent;

public interface DoubleListener extends Listener {
    void onDouble(DoubleEvent event);
}
