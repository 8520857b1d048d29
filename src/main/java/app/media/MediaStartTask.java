/*
 * Reports the start of media playback to the tracker's OMID media events, if it has any, and logs
 * it.
 */
package app.media;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import util.ErrorLogger;

public final class MediaStartTask implements Runnable {

    public final VideoOmidTracker tracker;
    public final float durationMs;
    public final float volume;

    public MediaStartTask(VideoOmidTracker tracker, float durationMs, float volume) {
        this.tracker = tracker;
        this.durationMs = durationMs;
        this.volume = volume;
    }

    public void run() {
        final AdSessionTracker tracker = this.tracker;
        try {
            MediaEvents mediaEvents = tracker.mediaEvents;
            if (mediaEvents != null) {
                // Duration arrives in milliseconds but is passed on in seconds, so 15000 ms
                // becomes 15.0; volume is forwarded unchanged.
                mediaEvents.start(durationMs / 1000.0f, volume);
                AdSessionTracker.logEvent("onMediaStarted");
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }
}
