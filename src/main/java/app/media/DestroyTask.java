/*
 * Ends the OMID ad session of a tracker and logs the destroy event, logging any error rather than
 * throwing it.
 */
package app.media;

import com.iab.omid.library.appodeal.adsession.AdSession;

import util.ErrorLogger;

public final class DestroyTask implements Runnable {

    public final AdSessionTracker tracker;

    public DestroyTask(AdSessionTracker tracker) {
        this.tracker = tracker;
    }

    public void run() {
        final AdSessionTracker tracker = this.tracker;
        try {
            // Clearing the event references first means the media tasks, which skip their work
            // when mediaEvents is null, do nothing once destroy has run.
            tracker.mediaEvents = null;
            tracker.adEvents = null;
            AdSession adSession = tracker.adSession;
            if (adSession != null) {
                adSession.finish();
            }
            AdSessionTracker.logEvent("destroy");
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }
}
