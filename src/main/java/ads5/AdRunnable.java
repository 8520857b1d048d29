/*
 * Runs one of two deferred actions, chosen by an integer code. Code 0 fires the
 * viewable-impression trigger for an AdPodTracker, and any other code marks the OMID media of a
 * VideoOmidTracker as completed.
 */
package ads5;

import bridge.PlayerScriptBridge;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import logging.ErrorLogger;

import app.media.AdSessionTracker;
import app.media.VideoOmidTracker;

import player.ScriptRunner;

import scripting.ScriptCallback;

/**
 * Runs either the viewable impression trigger of an ad pod tracker (type 0)
 * or the media completion event of an OMID tracker.
 */
public final class AdRunnable implements Runnable {
    public final Object target;
    public final int type;

    public AdRunnable(Object r, int tag) {
        this.target = r;
        this.type = tag;
    }

    /**
     * target must be the class that matches type, or the cast throws ClassCastException; in the
     * default branch the cast sits outside the try, so that exception is not caught.
     */
    @Override public final void run() {
        switch (type) {
            case 0:
                AdPodTracker tracker = (AdPodTracker) this.target;
                // Uses lastAd, the ad of the most recent impression, so the payload describes
                // whichever ad was last shown when the timer fired.
                String str = tracker.buildEventJson(tracker.lastAd, null);
                PlayerScriptBridge playerScriptBridge = tracker.playerHost;
                String script = "playerInstance.".concat("trigger('adViewableImpression', " + str + ");");
                ScriptCallback[] callbacks = new ScriptCallback[0];
                ((ScriptRunner) playerScriptBridge.runner).executeScript(script, true, callbacks);
                return;
            default:
                VideoOmidTracker omidTracker = (VideoOmidTracker) this.target;
                // Any throwable from the OMID call is logged and swallowed, so run() returns
                // normally; a null mediaEvents skips both the call and the log entry.
                try {
                    MediaEvents mediaEvents = omidTracker.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.complete();
                        AdSessionTracker.logEvent("onMediaCompleted");
                    }
                } catch (Throwable e) {
                    ErrorLogger.logError(e);
                }
                return;
        }
    }
}
