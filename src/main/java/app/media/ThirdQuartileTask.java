/*
 * Reports that playback reached the third quartile to the tracker's OMID media events and logs it.
 * It does nothing when the events are null and logs errors rather than throwing them.
 */
package app.media;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import util.ErrorLogger;

public final class ThirdQuartileTask implements Runnable {

    public final VideoOmidTracker tracker;

    public ThirdQuartileTask(VideoOmidTracker tracker) {
        this.tracker = tracker;
    }

    public void run() {
        final AdSessionTracker tracker = this.tracker;
        try {
            MediaEvents mediaEvents = tracker.mediaEvents;
            if (mediaEvents != null) {
                mediaEvents.thirdQuartile();
                AdSessionTracker.logEvent("onMediaThirdQuartile");
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }
}
