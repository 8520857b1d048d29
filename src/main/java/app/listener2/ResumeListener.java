/*
 * Listener subtype declaring a single callback that receives a ResumeEvent.
 */
package app.listener2;

import app.event.Listener;
import app.event.ResumeEvent;

public interface ResumeListener extends Listener {
    void onResume(ResumeEvent event);
}
