/*
 * Handles errors from the IMA ads loader: the controller's current pod tracker, if any, reports
 * the error and counts the ad as finished, and content is unblocked even if breaks remain queued.
 */
package ads5;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

/**
 * Reports IMA loader errors to the current pod tracker and unblocks content.
 */
public final class ImaErrorListener implements AdErrorEvent.AdErrorListener {
    public final AdViewContainer controller;

    public ImaErrorListener(AdViewContainer controller) {
        this.controller = controller;
    }

    @Override
    public final void onAdError(AdErrorEvent event) {
        event.getError().getMessage();
        AdPodTracker tracker=controller.adPodTracker;
        if (tracker != null) {
            tracker.sendError(event);
        }
        controller.scriptHolder.runScript("playerInstance.plugins.imaPluginSdk.unblockContent();", true);
    }
}
