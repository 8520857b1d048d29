/*
 * Listener subtype whose only callback method takes a ScaleEvent argument.
 */
package app.listener2;

import app.event.Listener;
import app.event.ScaleEvent;

public interface ScaleListener extends Listener {
    void onScale(ScaleEvent event);
}
