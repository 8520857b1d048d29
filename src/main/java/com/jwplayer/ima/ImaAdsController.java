/*
 * Plays a queue of ad breaks through the IMA SDK and forwards IMA ad events to the tracker and the
 * player page. loadAdBreaks asks the SDK loader for the SDK, replaces or keeps the queue, and
 * builds a new ImaAdTracker. playNextAdBreak pops the head break and copies its tag URLs, then
 * requestAdsForNextTag pops one tag and creates a fresh ads loader, which calls back
 * onAdsManagerLoaded. The manager's listeners move on to the next tag after an error and to the
 * next break after ALL_ADS_COMPLETED. When the queue is empty, finishAdBreaksIfEmpty unblocks
 * content. All of these steps share currentAdBreak, adTagUrls, adBreaks and the adsRequested and
 * startOnLoad flags.
 */
package com.jwplayer.ima;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import webbridge.AdsSettings;
import player.JsEvaluator;
import webbridge.PlayerAdsConfig;
import webbridge.PlayerModel;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.ads.params.AdTagParams;
import com.jwplayer.ima.sdk.ImaAdsLoaderFactory;
import com.jwplayer.pub.api.media.ads.AdBreak;
import com.jwplayer.pub.api.media.ads.AdPosition;

import bridge.JsBridge;
import app.events.EventTyped;
import eventtypes.AdEvent2;
import eventtypes.ViewabilityEvent;
import tracking.AdLoadParams;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImaAdsController implements com.google.ads.interactivemedia.v3.api.AdsLoader.AdsLoadedListener, SdkLoadListener {
    private static final String TAG = "f";
    private final PlayerHolder playerBridge;
    private final ImaSdkFactory sdkFactory;
    private final JwContentProgressProvider contentProgressProvider;
    public final WebViewHolder webViewHolder;
    public final AdStateHolder adState;
    private final AdsSettings adsSettings;
    private final PlayerAdsConfig playerAdsConfig;
    private final EventTyped<ViewabilityEvent> viewableEventBus;
    private final EventTyped<AdEvent2> adEventBus;
    private final ImaSdkLoader sdkLoader;
    private final JsBridge jsBridge;
    private ImaAdsLoaderFactory adsLoaderFactory;
    /**
     * Queue of breaks still to play; the head is removed as soon as it becomes the current break.
     */
    private CopyOnWriteArrayList<AdBreak> adBreaks;
    /**
     * Break whose tags are being requested; set to null on ALL_ADS_COMPLETED. Event handling reads
     * its offset for each event.
     */
    private AdBreak currentAdBreak;
    public AdsManager adsManager;
    public ImaAdTracker adTracker;
    private AdPosition adPosition;
    /**
     * Remaining tag URLs of the current break, tried in order; an ad error moves on to the next
     * one.
     */
    private CopyOnWriteArrayList<String> adTagUrls;
    private ViewGroup adContainer;
    private Context context;
    private ImaSdkSettings sdkSettings;
    private com.google.ads.interactivemedia.v3.api.AdErrorEvent.AdErrorListener errorListener;
    private com.google.ads.interactivemedia.v3.api.AdsLoader adsLoader;
    private boolean cuePointsEnabled;
    /**
     * When true, the manager is started as soon as its LOADED event arrives.
     */
    private boolean startOnLoad;
    /**
     * Set to false while a request is in flight and to true on LOADED. loadAdBreaks starts the
     * existing manager only when this is true.
     */
    private boolean adsRequested;
    /**
     * Starts as true and then follows the SDK load result; when false, loadAdBreaks does nothing.
     */
    private boolean adsEnabled;
    private PrivateLifecycleObserverIc lifecycleObserver;
    public boolean resumed;

    public ImaAdsController(PlayerHolder playerBridge, ImaSdkFactory sdkFactory, JwContentProgressProvider contentProgressProvider, WebViewHolder webViewHolder, AdStateHolder adState, AdsSettings adsSettings, PlayerAdsConfig playerAdsConfig, EventTyped<ViewabilityEvent> viewableEventBus, EventTyped<AdEvent2> adEventBus, ImaSdkLoader sdkLoader, ImaAdsLoaderFactory adsLoaderFactory, ViewGroup adContainer, Context context, ImaSdkSettings sdkSettings, com.google.ads.interactivemedia.v3.api.AdErrorEvent.AdErrorListener errorListener, androidx.lifecycle.h_2 lifecycle, Handler handler, JsBridge jsBridge) {
        this.adBreaks = new CopyOnWriteArrayList<>();
        this.adPosition = AdPosition.UNKNOWN;
        this.adTagUrls = new CopyOnWriteArrayList<>();
        this.cuePointsEnabled = false;
        this.startOnLoad = false;
        this.adsRequested = false;
        this.adsEnabled = true;
        this.resumed = false;
        this.jsBridge = jsBridge;
        this.playerBridge = playerBridge;
        this.sdkFactory = sdkFactory;
        this.contentProgressProvider = contentProgressProvider;
        this.webViewHolder = webViewHolder;
        this.adState = adState;
        this.adsSettings = adsSettings;
        this.playerAdsConfig = playerAdsConfig;
        this.viewableEventBus = viewableEventBus;
        this.adEventBus = adEventBus;
        this.sdkLoader = sdkLoader;
        this.adsLoaderFactory = adsLoaderFactory;
        this.adContainer = adContainer;
        this.context = context;
        this.sdkSettings = sdkSettings;
        this.errorListener = errorListener;
        // Registration with the lifecycle is posted to the handler rather than done inside the
        // constructor.
        handler.post(new tasks.BindLifecycleTask(this, lifecycle, 18));
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        AdsManager manager = event.getAdsManager();

        // Errors from this manager are tracked, then the next tag of the current break is tried;
        // when no tags remain, the next break is tried.
        manager.addAdErrorListener(new com.google.ads.interactivemedia.v3.api.AdErrorEvent.AdErrorListener() {
            @Override
            public final void onAdError(com.google.ads.interactivemedia.v3.api.AdErrorEvent errorEvent) {
                adTracker.trackError(errorEvent);
                requestAdsForNextTag();
            }
        });
        manager.addAdEventListener(new com.google.ads.interactivemedia.v3.api.AdEvent.AdEventListener() {
            @Override
            public final void onAdEvent(com.google.ads.interactivemedia.v3.api.AdEvent adEvent) {
                // The first switch reports the event to the player page, and the second switch
                // drives playback and content blocking.
                ImaAdTracker tracker = adTracker;
                AdPosition position = adPosition;
                String offset = currentAdBreak.getOffset();
                boolean cuePoints = cuePointsEnabled;
                AdEvent.AdEventType type = adEvent.getType();
                Ad ad = adEvent.getAd();
                // Report the event to the player page
                switch (type) {
                    case LOADED: {
                        // With cue points on, the request is always reported as PRE; otherwise it
                        // uses the current break's position, lower-cased, for example "mid".
                        AdPosition reportedPosition = cuePoints ? AdPosition.PRE : position;
                        HashMap<String, String> params = new HashMap<>();
                        Locale locale = Locale.US;
                        params.put("adposition", reportedPosition.toString().toLowerCase(locale));
                        // Locale.US keeps the lower-casing independent of the device locale, which
                        // matters for cases such as the dotted and dotless i.
                        params.put("offset", offset.toLowerCase(locale));
                        String json = tracker.buildEventJson(null, params);
                        AdLoadParams loadParams = (AdLoadParams) tracker.bridge;
                        String call = String.format("trigger(%s, %s);", "'adRequest'", json);
                        ((JsEvaluator) loadParams.jsEvaluator).evaluateJs(String.format("playerInstance.%s", call), true, true);
                        break;
                    }
                    case COMPLETED: {
                        // Cleared before the completion is reported, so a later
                        // CONTENT_RESUME_REQUESTED does not report this ad a second time.
                        tracker.pendingAd = null;
                        String json = tracker.buildEventJson(adEvent.getAd(), null);
                        ((AdLoadParams) tracker.bridge).onAdComplete(json);
                        tracker.podCounter.onPodAdFinished(adEvent.getAd());
                        break;
                    }
                    case CLICKED: {
                        String json = tracker.buildEventJson(adEvent.getAd(), null);
                        ((AdLoadParams) tracker.bridge).onAdClick(json);
                        break;
                    }
                    case SKIPPED: {
                        tracker.pendingAd = null;
                        String json = tracker.buildEventJson(adEvent.getAd(), null);
                        ((AdLoadParams) tracker.bridge).onAdSkipped(json);
                        tracker.podCounter.onPodAdFinished(adEvent.getAd());
                        break;
                    }
                    case STARTED: {
                        // The pod's total can only raise the expected count. For example, if the
                        // tracker was made for 1 break and the pod has 3 ads, the expected count
                        // becomes 3 and the break ends after the third ad finishes.
                        AdPodInfo podInfo = ad.getAdPodInfo();
                        if (podInfo != null) {
                            int totalAds = podInfo.getTotalAds();
                            if (tracker.podCounter.expectedAds < totalAds) {
                                tracker.podCounter.expectedAds = totalAds;
                            }
                        }
                        // First ad of the pod opens the ad break
                        if (tracker.podCounter.playedAds == 0) {
                            String json = tracker.buildEventJson(adEvent.getAd(), null);
                            ((AdLoadParams) tracker.bridge).onAdBreakStart(json);
                        }
                        // Kept until the ad completes or is skipped; if content resumes first, the
                        // CONTENT_RESUME_REQUESTED case reports the completion instead.
                        tracker.pendingAd = adEvent.getAd();
                        // The impression comes before play so that lastAd is already set when a
                        // viewability callback fires.
                        tracker.trackImpression(adEvent.getAd());
                        tracker.trackPlay(adEvent.getAd());
                        break;
                    }
                    case PAUSED:
                        tracker.trackPause(adEvent.getAd());
                        break;
                    case RESUMED:
                        tracker.trackPlay(adEvent.getAd());
                        break;
                    case CONTENT_RESUME_REQUESTED: {
                        Ad pending = tracker.pendingAd;
                        if (pending != null) {
                            tracker.pendingAd = null;
                            String json = tracker.buildEventJson(pending, null);
                            ((AdLoadParams) tracker.bridge).onAdComplete(json);
                        }
                        break;
                    }
                    default:
                        break;
                }
                switch (adEvent.getType()) {
                    case LOADED:
                        // Marks the load as done, so a later loadAdBreaks for the same break can
                        // start this manager.
                        adsRequested = true;
                        if (startOnLoad) {
                            resumed = true;
                            manager.start();
                        }
                        break;
                    case CONTENT_PAUSE_REQUESTED:
                        playerBridge.jsEvaluator.evaluateJs("playerInstance.plugins.imaPluginSdk.blockContent();", true, true);
                        return;
                    case CONTENT_RESUME_REQUESTED:
                        // Content is unblocked only when no breaks remain in the queue; otherwise
                        // it stays blocked for the next break.
                        finishAdBreaksIfEmpty();
                        return;
                    case RESUMED:
                        resumed = true;
                        adState.onAdsResumed();
                        return;
                    case ALL_ADS_COMPLETED:
                        // The finished break is dropped and its loader released before the next
                        // queued break is requested.
                        currentAdBreak = null;
                        releaseAdsLoader();
                        playNextAdBreak();
                        break;
                    default:
                        break;
                }

            }
        });
        // The manager is initialised before its cue points are read.
        manager.init();
        if (cuePointsEnabled) {
            // The boxed cue list becomes a primitive array for setCues; for example, [0.0, 30.0]
            // becomes {0f, 30f}.
            List<Float> cues = manager.getAdCuePoints();
            float[] cueArray = new float[cues.size()];

            for (int i = 0; i < cues.size(); ++i) {
                cueArray[i] = cues.get(i);
            }

            this.playerBridge.setCues(cueArray);
        }

        // Stored so that finishAdBreaksIfEmpty can destroy it and loadAdBreaks can start it.
        this.adsManager = manager;
    }

    /**
     * Returns true only when the queue is empty. In that case it unblocks content and destroys the
     * manager, unless cue points are on, in which case the manager is kept. When breaks remain, it
     * returns false and changes nothing.
     */
    private boolean finishAdBreaksIfEmpty() {
        if (this.adBreaks.size() <= 0) {
            this.playerBridge.jsEvaluator.evaluateJs("playerInstance.plugins.imaPluginSdk.unblockContent();", true, true);
            if (this.adsManager != null && !this.cuePointsEnabled) {
                this.adsManager.destroy();
                this.adsManager = null;
            }

            return true;
        } else {
            return false;
        }
    }

    private void playNextAdBreak() {
        if (this.webViewHolder.webView != null) {
            this.webViewHolder.container.removeView(this.webViewHolder.webView);
        }

        if (this.finishAdBreaksIfEmpty()) {
            return;
        } else {
            // For example, with the queue [A(t1, t2), B]: A becomes current, adTagUrls becomes
            // [t1, t2], the queue becomes [B], and t1 is requested next.
            AdBreak adBreak = this.adBreaks.get(0);
            this.currentAdBreak = adBreak;
            this.adPosition = AdPositionMapper.fromAdBreak(adBreak);
            this.adTagUrls.clear();
            this.adTagUrls.addAll(adBreak.getTag());
            this.adBreaks.remove(0);
            this.requestAdsForNextTag();
        }
    }

    private void requestAdsForNextTag() {
        // With no tags left the code goes to the next break, so a break whose tags all failed is
        // skipped. This recursion with playNextAdBreak ends once the queue is empty.
        if (this.adTagUrls.size() <= 0) {
            this.playNextAdBreak();
        } else {
            String tag = this.adTagUrls.get(0);
            this.adTagUrls.remove(0);
            // The tracker's tag is updated so that later events carry the tag now being tried.
            this.adTracker.setAdTag(tag);
            AdsRequest request = this.sdkFactory.createAdsRequest();
            request.setAdTagUrl(tag);
            AdTagParams.appendCustomParams(request, this.currentAdBreak.getCustomParams());
            request.setContentProgressProvider(this.contentProgressProvider);
            request.setAdWillPlayMuted(((PlayerModel) this.playerAdsConfig).muted);
            // Reset here, and set to true again only when the new manager reports LOADED.
            this.adsRequested = false;
            // The previous loader's listeners are removed before a new loader is built, so that
            // only the new request reaches this controller.
            this.releaseAdsLoader();
            // A new loader is made for each tag, with this controller as its loaded listener, so
            // that onAdsManagerLoaded receives the manager.
            this.adsLoader = ImaAdsLoaderFactory.createAdsLoader(this.sdkFactory, this.adContainer, this.adState, this.context, this.sdkSettings, this.errorListener, this);
            this.adsLoader.requestAds(request);
        }
    }

    private void observeLifecycle(androidx.lifecycle.h_2 lifecycle) {
        this.lifecycleObserver = new PrivateLifecycleObserverIc(lifecycle, this);
    }

    /**
     * Precondition: adBreaks is non-empty and its first break has at least one tag, because both
     * are read with get(0).
     */
    public final void loadAdBreaks(List<AdBreak> adBreaks, boolean cuePointsEnabled, boolean startOnLoad) {
        if (!this.adsEnabled) {
            return;
        } else {
            // The SDK is requested on every call, and the loader answers through onSdkLoaded.
            this.sdkLoader.requestSdk(this);
            this.cuePointsEnabled = cuePointsEnabled;
            this.startOnLoad = startOnLoad;
            boolean reset = true;
            AdBreak existingBreak = this.currentAdBreak;
            if (existingBreak != null) {
                // For example, if the current break has offset "pre" and tags [t1], an incoming
                // first break with "pre" and [t1] keeps the running ads. An incoming empty offset
                // forces a reset even when the tags match.
                boolean tagsMatch = existingBreak.getTag().equals(((AdBreak) adBreaks.get(0)).getTag());
                boolean emptyOffset = ((AdBreak) adBreaks.get(0)).getOffset().equals("");
                boolean offsetsMatch = this.currentAdBreak.getOffset().equals(((AdBreak) adBreaks.get(0)).getOffset());
                // Same break as the current one: keep the running ads
                if (!emptyOffset && tagsMatch && offsetsMatch) {
                    reset = false;
                }
            }

            if (reset) {
                this.adBreaks.clear();
                this.adBreaks.addAll(adBreaks);
                AdBreak firstBreak = adBreaks.get(0);
                AdPosition pos = AdPositionMapper.fromAdBreak(firstBreak);
                String firstTag = firstBreak.getTag().get(0);
                // Each new queue gets a fresh tracker, whose expected count starts at the number
                // of breaks.
                ImaAdTracker tracker = new ImaAdTracker(firstTag, this.jsBridge, this.adEventBus, this.viewableEventBus, this.adState, pos, adBreaks.size());
                this.adState.adTracker = tracker;
                this.adTracker = tracker;
                // If a manager exists it is destroyed before the first break of the new queue is
                // played.
                if (this.adsManager != null) {
                    this.adsManager.destroy();
                    this.adsManager = null;
                }
                this.playNextAdBreak();
            } else {
                // In the keep path, only the expected count is raised to the incoming size, and
                // the loaded manager is started if asked.
                ImaAdTracker.AdPodCounter counter = this.adTracker.podCounter;
                int size = adBreaks.size();
                if (counter.expectedAds < size) {
                    counter.expectedAds = size;
                }
                if (startOnLoad && this.adsRequested) {
                    this.adsManager.start();
                }
            }

        }
    }

    @Override
    public final void onSdkLoaded(boolean flag) {
        this.adsEnabled = flag;
        if (!flag) {
            // When the SDK failed, ads are disabled and the queue is dropped, so
            // finishAdBreaksIfEmpty unblocks content.
            this.startOnLoad = false;
            this.adBreaks.clear();
            this.finishAdBreaksIfEmpty();
        }

    }

    public final void releaseAdsLoader() {
        // Listeners are detached before release, and setting the field to null makes a repeated
        // call do nothing.
        if (this.adsLoader != null) {
            this.adsLoader.removeAdErrorListener(this.errorListener);
            this.adsLoader.removeAdsLoadedListener(this);
            this.adsLoader.release();
            this.adsLoader = null;
        }
    }

    public static void bindLifecycle(ImaAdsController controller, androidx.lifecycle.h_2 lifecycle) {
        controller.observeLifecycle(lifecycle);
    }
}
