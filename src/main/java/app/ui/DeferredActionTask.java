/*
 * Performs one deferred action, chosen by mode, on target when run is called. The target must be
 * of the type that mode casts it to.
 */
package app.ui;

import com.iab.omid.library.appodeal.adsession.AdEvents;

import app.media.AdSessionTracker;

import logging.ErrorLogger;

import ads.BannerAdLoader2;

public final class DeferredActionTask implements Runnable {
    public final int mode;
    public final Object target;

    public DeferredActionTask(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((SelsaNixView) target).contentView.setVisibility(0);
                return;
            case 1:
                ((BannerAdLoader2) target).load(null);
                return;
            default:
                // Any mode other than 0 or 1 ends here. A throwable from recording the impression
                // or from logging is reported instead of escaping run, and the log line is written
                // only after the impression call succeeds.
                AdSessionTracker adSessionTracker = (AdSessionTracker) target;
                try {
                    AdEvents adEvents = adSessionTracker.adEvents;
                    if (adEvents != null) {
                        adEvents.impressionOccurred();
                        AdSessionTracker.logEvent("onAdShown");
                    }
                } catch (Throwable th) {
                    ErrorLogger.report(th);
                }
                return;
        }
    }
}
