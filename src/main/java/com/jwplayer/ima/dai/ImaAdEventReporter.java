package com.jwplayer.ima.dai;

import androidx.annotation.Nullable;

import adbridge.AdEventBridge;

import webads.WebAdEventBridge;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdProgressInfo;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.jwplayer.ima.AdEventReporter;
import com.jwplayer.pub.api.media.ads.AdPosition;

import java.util.Locale;
import java.util.Map;

/**
 * Reports IMA DAI ad events and ad progress to the ad event bridge
 *
 */
public final class ImaAdEventReporter extends AdEventReporter {
    /**
     * Indicates whether ad events should report ad progress.
     */
    public boolean progressEnabled = true;

    /**
     * Key of the ad position in the reporting data.
     */
    private final String positionKey = "adposition";

    public ImaAdEventReporter(AdEventBridge eventSink) {
        super(eventSink);
        this.tag = "";
    }

    /**
     * Called when an {@link AdEvent} is observed and report the event type.
     * @param adEvent event sent by the Ad Player to report
     * @param progress latest VideoProgressUpdate supplied by the controller
     * @param streamManager {@link StreamManager} object from IMA Sdk
     * @param positionMap nullable {@link Map} of strings with ad position data
     */
    public void reportEvent(AdEvent adEvent, VideoProgressUpdate progress, StreamManager streamManager, @Nullable Map<String, String> positionMap) {
        AdEvent.AdEventType type = adEvent.getType();
        Ad ad = adEvent.getAd();
        // Stored for every event because getPodPosition reads its duration.
        this.progress = progress;
        switch(type) {
            case AD_PROGRESS:
                // AD_PROGRESS is dropped while progress is disabled, i.e. from PAUSED until
                // RESUMED.
                if (this.progressEnabled) {
                    AdProgressInfo progressInfo = streamManager.getAdProgressInfo();
                    this.trackTime(progressInfo.getCurrentTime(), progressInfo.getDuration());
                }
                return;
            case COMPLETED:
                ((WebAdEventBridge) this.bridge).onAdCompleted(this.buildEventJson(ad, null));
                return;
            case CLICKED:
                ((WebAdEventBridge) this.bridge).onAdClicked(this.buildEventJson(ad, null));
                return;
            case SKIPPED:
                ((WebAdEventBridge) this.bridge).onAdSkipped(this.buildEventJson(ad, null));
                return;
            // A STARTED event counts as both an impression and a play.
            case STARTED:
                this.trackImpression(ad);
                this.trackPlay(ad);
                return;
            // PAUSED and RESUMED toggle progress themselves, so events sent by the controller's
            // pauseAd and resumeAd keep it in step.
            case PAUSED:
                this.progressEnabled = false;
                this.trackPause(ad);
                return;
            case RESUMED:
                this.progressEnabled = true;
                this.trackPlay(ad);
                return;
            // Only break start and end carry the position map; the other events pass null.
            case AD_BREAK_STARTED:
                ((WebAdEventBridge) this.bridge).onAdBreakStarted(this.buildEventJson(ad, positionMap));
                return;
            case AD_BREAK_ENDED:
                ((WebAdEventBridge) this.bridge).onAdBreakEnded(this.buildEventJson(ad, positionMap));
                return;
            // Any other event type is not reported.
            default:
        }
    }

    /**
     * Builds JSON data that js sdk handles
     * @param ad {@link Ad} object as created by IMA SDK
     * @param positionMap Nullable {@link Map} with data related to ima dai ad position
     * @return a json string of the ad data passed to the js plugin
     */
    @Override
    public String buildEventJson(@Nullable Ad ad, @Nullable Map<String, String> positionMap) {
        // The client is set before delegating so the shared JSON builder labels the event.
        this.client = "IMA_DAI";
        return super.buildEventJson(ad, positionMap);
    }

    /**
     * Returns the current ad's position.
     * @param info
     * @return string position value inferred from {@link AdPodInfo} - either pre, mid, or post
     */
    @Override
    public String getPodPosition(AdPodInfo info) {
        // An offset of 0 is pre, and a pod whose offset plus max duration reaches the content
        // duration is post. For example, on a 600 s stream, offset 580 with max 30 is post and
        // offset 300 is mid. progress must have been set by reportEvent first.
        return info.getTimeOffset() == 0?
                AdPosition.PRE.toString().toLowerCase(Locale.US):
                info.getTimeOffset() + info.getMaxDuration() >= this.progress.getDuration()?
                        AdPosition.POST.toString().toLowerCase(Locale.US):
                        AdPosition.MID.toString().toLowerCase(Locale.US);
    }
}
