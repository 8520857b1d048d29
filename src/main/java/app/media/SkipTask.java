/*
 * Reports a skip to the tracker's OMID media events and logs it. It does nothing once the events
 * are cleared, and it logs errors instead of throwing them.
 */
package app.media;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import util.ErrorLogger;

public final class SkipTask implements Runnable {

    public final VideoOmidTracker tracker;

    public SkipTask(VideoOmidTracker tracker) {
        this.tracker = tracker;
    }

    public void run() {
        final AdSessionTracker tracker = this.tracker;
        try {
            MediaEvents mediaEvents = tracker.mediaEvents;
            if (mediaEvents != null) {
                mediaEvents.skipped();
                AdSessionTracker.logEvent("onMediaSkipped");
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }
}
