/*
 * Listener subtype whose one callback method receives a ReportEvent instance.
 */
package app.listener2;

import app.event.Listener;
import app.event.ReportEvent;

public interface ReportListener extends Listener {
    void onReport(ReportEvent event);
}
