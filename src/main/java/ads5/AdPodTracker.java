/*
 * Counts the ads of one ad pod and reports pod, impression and viewability progress to the player
 * script. The constructor links itself to the AdLoader2 and builds an AutoPlayTimer that listens
 * for viewability and for ad play, pause and complete events. When that timer elapses it runs an
 * AdRunnable of type 0, which sends a viewable impression for lastAd. PodProgress counts finished
 * ads, including errors routed through sendError, and once the count reaches podSize it sends
 * pod-completed and unsubscribes the timer from the four events it was given.
 */
package ads5;

import android.os.Handler;

import androidx.annotation.Nullable;

import app.adtype.AdPosition;
import app.autoplay.AutoPlayTimer;
import bridge.PlayerScriptBridge;
import app.dispatch.AdEventDispatcher;
import app.dispatch.BooleanStateDispatcher;
import app.dispatch.EventDispatcher;
import events.AdEventType;
import events.ContentEvents;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;

import java.util.HashMap;

/**
 * Tracks progress of pods.
 * Notifies observers of impressions and play events.
 */
public final class AdPodTracker extends AdTracker {
    public final AdPosition position;
    public final AdLoader2 adPlayer;
    public final AutoPlayTimer viewabilityTracker;
    public final PodProgress podCounter;
    /**
     * Set by sendImpression; AdRunnable type 0 reads it to build the viewable-impression payload.
     */
    public Ad lastAd = null;
    /**
     * Set on CLICKED and cleared on the next RESUMED in ImaAdsController, which switches the value
     * passed to sendPause/sendPlay from 1 to 3.
     */
    public boolean clicked = false;
    /**
     * Holds the ad between STARTED and COMPLETED or SKIPPED; if it is still non-null at
     * CONTENT_RESUME_REQUESTED, an ad-completed event is still owed for it.
     */
    public Ad currentAd;

    public AdPodTracker(String adTag, PlayerScriptBridge playerHost, AdEventDispatcher eventDispatcher,
                        BooleanStateDispatcher adEventLogger,
                        AdLoader2 adPlayer, AdPosition position, int podSize) {
        super(playerHost);
        this.tag = adTag;
        this.adPlayer = adPlayer;
        this.position = position;
        podCounter = new PodProgress(podSize);
        // ImaAdsController.loadAdBreaks assigns podTracker again right after construction, so the
        // player's podTracker always points at the newest tracker.
        adPlayer.podTracker = this;
        // triggers the viewable impression once the timer elapses
        Runnable taskToRun = new AdRunnable(this, 0);
        AutoPlayTimer timer = new AutoPlayTimer();
        timer.handler = new Handler();
        timer.visible = true;
        timer.fired = false;
        timer.onDelayElapsed = null;
        timer.resumed = false;
        timer.eventSink = eventDispatcher;
        timer.session = adEventLogger;
        // The timer is registered for these four events here and removed from the same four in
        // PodProgress.sendAdCompleted once the pod ends.
        adEventLogger.addListener(ContentEvents.VIEWABLE, timer);
        eventDispatcher.addListener(AdEventType.AD_COMPLETE, timer);
        eventDispatcher.addListener(AdEventType.AD_PAUSE, timer);
        eventDispatcher.addListener(AdEventType.AD_PLAY, timer);
        timer.onDelayElapsed = taskToRun;
        viewabilityTracker = timer;
    }

    /**
     * Refreshes the inherited progress and client fields before delegating, so every payload
     * carries the ad player's current progress.
     */
    @Override public final String buildEventJson(@Nullable Ad info, @Nullable HashMap<String, String> meta) {
        progress = adPlayer.getAdProgress();
        client = "GOOGIMA_SDKS";
        return super.buildEventJson(info, meta);
    }

    @Override public final String describePodPosition(AdPodInfo podInfo) {
        AdPosition desTypeName = position;
        // Only an UNKNOWN position falls back to the pod's time offset, turned into text by string
        // concatenation; a known position is returned unchanged.
        if (position == AdPosition.UNKNOWN) {
            desTypeName = AdPosition.fromString(podInfo.getTimeOffset()+"");
        }
        return desTypeName.toString();
    }

    @Override public final void sendImpression(Ad subject) {
        // Stored before delegating so that a later viewable-impression trigger refers to this ad.
        lastAd = subject;
        super.sendImpression(subject);
    }

    @Override public final void sendError(AdErrorEvent event) {
        super.sendError(event);
        // A failed ad counts as finished, so a pod whose ads fail can still reach pod-completed.
        podCounter.sendAdCompleted(null);
    }

    /**
     * An inner class, so it can reach the enclosing tracker's playerHost, buildEventJson and
     * viewabilityTracker; ImaAdsController also writes podSize directly to grow the pod.
     */
    public final class PodProgress {
        public int podSize;
        public int count = 0;

        public PodProgress(int podSize) {
            this.podSize = podSize;
        }

        // Counts a finished ad and reports the pod as completed once all ads are done.
        public final void sendAdCompleted(Ad subject){
            count++;
            // Example: with podSize 2, the first call (count 1) sends nothing and the second
            // (count 2) sends pod-completed; with podSize 0 it never fires.
            if (podSize > 0 && count >= podSize) {
                playerHost.sendPodCompleted(buildEventJson(subject, null));
                // Zeroing podSize means later calls only raise count and do not fire again until
                // podSize is raised.
                podSize = 0;
                count = 0;
                AutoPlayTimer timer = viewabilityTracker;
                EventDispatcher eventDispatcher = timer.eventSink;
                eventDispatcher.removeListener(AdEventType.AD_COMPLETE, timer);
                eventDispatcher.removeListener(AdEventType.AD_PAUSE, timer);
                eventDispatcher.removeListener(AdEventType.AD_PLAY, timer);
                timer.session.removeListener(ContentEvents.VIEWABLE, timer);
            }
        }
    }
}
