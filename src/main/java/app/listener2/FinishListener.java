/*
 * Listener subtype whose single callback method receives a FinishEvent instance.
 */
package app.listener2;

import app.event.Listener;
import app.event.FinishEvent;

public interface FinishListener extends Listener {
    void onFinish(FinishEvent event);
}
