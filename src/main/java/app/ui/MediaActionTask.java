/*
 * Carries one deferred action, picked by mode, to run later on target. The actions are re-enabling
 * the arrow buttons, asking a refresh receiver to refresh, or reporting a first-quartile media
 * event.
 */
package app.ui;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import app.media.AdSessionTracker;
import app.media.VideoOmidTracker;

import logging.ErrorLogger;

import refresh.RefreshRequest;

public final class MediaActionTask implements Runnable {
    public final int mode;
    public final Object target;

    public MediaActionTask(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SelsaNixView selsaNixView = (SelsaNixView) target;
                selsaNixView.arrowLeft.setEnabled(true);
                selsaNixView.arrowRight.setEnabled(true);
                return;
            case 1:
                ((RefreshRequest) target).receiver.refresh();
                return;
            default:
                // Every mode other than 0 and 1 expects a VideoOmidTracker. The event is skipped
                // when no media events object exists, the log line follows only a successful event
                // call, and any throwable is reported rather than thrown from run.
                AdSessionTracker adSessionTracker = (VideoOmidTracker) target;
                try {
                    MediaEvents mediaEvents = adSessionTracker.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.firstQuartile();
                        AdSessionTracker.logEvent("onMediaFirstQuartile");
                    }
                } catch (Throwable th) {
                    ErrorLogger.report(th);
                }
                return;
        }
    }
}
