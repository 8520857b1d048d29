/*
 * Listener subtype whose single callback method receives a QualityEvent argument.
 */
package app.listener2;

import app.event.Listener;
import app.event.QualityEvent;

public interface QualityListener extends Listener {
    void onQuality(QualityEvent event);
}
