/*
 * Reports the lifecycle of IMA ads to the player page through the JS bridge, and counts the ads of
 * a pod so it can signal when an ad break ends. Each payload goes through buildEventJson, which
 * first refreshes the ad progress from the shared AdStateHolder and sets the client field. The
 * constructor registers this tracker on that holder and wires an AdPlaybackTracker, whose callback
 * sends a viewable impression for the last ad that got an impression. AdPodCounter closes the
 * break once the played count reaches the expected count, then resets both counts and detaches the
 * playback tracker from the event buses.
 */
package com.jwplayer.ima;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.jwplayer.pub.api.media.ads.AdPosition;

import bridge.JsBridge;
import events.EventDispatcher;
import app.events.EventTyped;
import eventtypes.AdEvent2;
import eventtypes.ViewabilityEvent;
import player.JsEvaluator;

import tracking.AdLoadParams;
import playback.AdPlaybackTracker;

import java.util.Map;

public class ImaAdTracker extends AdEventReporter {
    private static final String TAG = "i";
    private final AdStateHolder adState;
    public ImaAdTracker.AdPodCounter podCounter;
    private AdPosition adPosition;
    /**
     * Set on each impression and read by the viewability callback, so a viewable event that comes
     * before any impression passes null.
     */
    private Ad lastAd = null;
    private AdPlaybackTracker playbackTracker;
    /**
     * ImaAdsController sets this on STARTED and clears it on COMPLETED, SKIPPED or
     * CONTENT_RESUME_REQUESTED, so that each started ad is reported complete only once.
     */
    public Ad pendingAd;

    public ImaAdTracker(String tag, JsBridge bridge, EventTyped<AdEvent2> adEventBus, EventTyped<ViewabilityEvent> viewableEventBus, AdStateHolder adState, AdPosition adPosition, int breaks) {
        super(bridge);
        this.tag = tag;
        this.adState = adState;
        this.adPosition = adPosition;
        // The expected count starts at the number of ad breaks given; the controller can raise it
        // later but never lowers it.
        this.podCounter = new ImaAdTracker.AdPodCounter(breaks);
        adState.adTracker = this;
        this.playbackTracker = new AdPlaybackTracker(adEventBus, viewableEventBus, new Runnable() {
            @Override
            public void run() {
                ImaAdTracker.notifyViewableImpression(ImaAdTracker.this, ImaAdTracker.this.lastAd);
            }
        });
    }

    public final void setAdTag(String tag) {
        this.tag = tag;
    }

    @Override
    public final void trackError(AdErrorEvent event) {
        super.trackError(event);
        // A failed ad still counts as finished, passed as a null ad, so a pod that contains an
        // error can still reach its expected count and end the break.
        this.podCounter.onPodAdFinished((Ad) null);
    }

    @Override
    public final void trackImpression(Ad ad) {
        // Stored before the superclass call so that a viewable callback triggered afterwards
        // reports this ad.
        this.lastAd = ad;
        super.trackImpression(ad);
    }

    @Override
    public final String buildEventJson(@Nullable Ad ad, @Nullable Map<String, String> params) {
        // Read again on each call so that every payload carries the current ad progress.
        this.progress = this.adState.getAdProgress();
        this.client = "GOOGIMA_SDKS";
        return super.buildEventJson(ad, params);
    }

    @Override
    public final String getPodPosition(AdPodInfo info) {
        AdPosition pos = this.adPosition;
        // With no known position, the pod's time offset is turned into text and parsed; for
        // example, a double offset of 0.0 becomes the string "0.0".
        if (pos == AdPosition.UNKNOWN) {
            pos = AdPosition.fromString(info.getTimeOffset() + "");
        }

        return pos.toString();
    }

    public static void notifyViewableImpression(ImaAdTracker self, Ad ad) {
        String json = self.buildEventJson(ad, null);
        AdLoadParams loadParams = (AdLoadParams) self.bridge;
        // Produces a call such as playerInstance.trigger('adViewableImpression', {...}); that the
        // bridge evaluator runs.
        String call = String.format("trigger(%s, %s);", "'adViewableImpression'", json);
        ((JsEvaluator) loadParams.jsEvaluator).evaluateJs(String.format("playerInstance.%s", call), true, true);
    }

    public final class AdPodCounter {
        public int expectedAds;
        public int playedAds = 0;

        public AdPodCounter(int breaks) {
            this.expectedAds = breaks;
        }

        public final void onPodAdFinished(Ad ad) {
            int played = ++this.playedAds;
            int expected = this.expectedAds;
            // An expected count of 0 never ends a break. With expected 2, the first finish gives
            // played 1 and nothing happens, and the second gives played 2, which ends the break
            // and resets both counts to 0.
            if (expected > 0 && played >= expected) {
                ((AdLoadParams) ImaAdTracker.this.bridge).onAdBreakEnd(ImaAdTracker.this.buildEventJson(ad, null));
                this.expectedAds = 0;
                this.playedAds = 0;
                AdPlaybackTracker tracker = ImaAdTracker.this.playbackTracker;
                // Detach the playback tracker from the ad and viewability events
                ((EventDispatcher) tracker.adEventBus).removeListener(AdEvent2.AD_COMPLETE, tracker);
                ((EventDispatcher) tracker.adEventBus).removeListener(AdEvent2.AD_PAUSE, tracker);
                ((EventDispatcher) tracker.adEventBus).removeListener(AdEvent2.AD_PLAY, tracker);
                ((EventDispatcher) tracker.viewableEventBus).removeListener(ViewabilityEvent.VIEWABLE, tracker);
            }
        }
    }
}
