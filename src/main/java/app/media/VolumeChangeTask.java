/*
 * Reports a new player volume to the tracker's OMID media events and logs it, doing nothing when
 * the events are null.
 */
package app.media;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import util.ErrorLogger;

public final class VolumeChangeTask implements Runnable {

    public final VideoOmidTracker tracker;
    public final float volume;

    public VolumeChangeTask(VideoOmidTracker tracker, float volume) {
        this.tracker = tracker;
        this.volume = volume;
    }

    public void run() {
        final AdSessionTracker tracker = this.tracker;
        try {
            MediaEvents mediaEvents = tracker.mediaEvents;
            if (mediaEvents != null) {
                // The volume is forwarded as received, without range checks or scaling.
                mediaEvents.volumeChange(volume);
                AdSessionTracker.logEvent("onMediaVolumeChanged");
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }
}
