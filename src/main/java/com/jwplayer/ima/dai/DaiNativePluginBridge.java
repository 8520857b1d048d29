package com.jwplayer.ima.dai;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import adbridge.AdEventBridge;

import webbridge.AdsSettings;
import webbridge.JsBridge;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.jwplayer.api.config.ads.ima.ImaAdsConfig;
import com.jwplayer.api.json.ads.ImaDaiSettingsJsonParser;
import com.jwplayer.core.PlayerEvents;
import com.jwplayer.core.player.PlayerProvider;
import com.jwplayer.events.internal.setup.SetupEvent;
import com.jwplayer.events.internal.setup.SetupEvents;
import com.jwplayer.ima.ImaSdkSettingsFactory;
import com.jwplayer.pub.api.FriendlyAdObstructions;
import com.jwplayer.pub.api.configuration.ads.dai.ImaDaiAdvertisingConfig;
import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;

import app.events.BaseEventDispatcher;
import app.events.EventTyped;

import eventtypes.EventType2;
import eventtypes.PlayerEvent;
import eventtypes.PlaylistEvent2;
import eventtypes.TimeEventType;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Javascript bridge used to create / destroy the DAI ads controller,
 * resolve DAI stream requests of the web player plugin and forward pause / resume
 *
 */

public final class DaiNativePluginBridge implements SetupEvents.SetupListener {
    // Player container used as the IMA ad container
    private final ViewGroup playerContainer;
    // The main thread handler used to post the following Runnables.
    private final Handler handler;
    private final android.content.Context context;
    private final Lifecycle lifecycle;
    private final AdsSettings pluginListener;
    private final PlayerEvents player;
    private final JsBridge playerCallbacks;
    private final DaiAdsFactory adsFactory;

    // EventTyped variables containing player event references used by ImaDaiAdsController
    private final EventTyped<EventType2> firstFrameRegistry;
    private final EventTyped<PlaylistEvent2> playlistRegistry;
    private final EventTyped<TimeEventType> timeRegistry;

    private final PlayerProvider adsSettings;
    private final ImaDaiSettingsJsonParser jsonParser;
    private final EventTyped<PlayerEvent> setupRegistry;
    private final AdEventBridge eventSink;
    private final FriendlyAdObstructions friendlyOverlays;

    private volatile ImaDaiAdsController adsController; // IMA SDK Ads Controller instance

    private ImaSdkSettings sdkSettings; // imaSdkSettings taken from the advertising config on setup

    /**
     *  Constructor
     * @param playerContainer container used as the IMA ad container
     * @param adView webview the javascript interface is attached to
     * @param handler The main thread handler
     * @param context Context used for the IMA SDK objects
     * @param lifecycle The {@link Lifecycle} used for pause / resume
     * @param pluginListener The {@link AdsSettings} receiving ad cue markers
     * @param player The {@link PlayerEvents} passed to the ads controller
     * @param playerCallbacks {@link JsBridge} used to resolve the plugin's DAI requests
     * @param adsFactory The factory for the ads controller
     * @param firstFrameRegistry EventTyped<EventType2></> triggered on first frame playback
     * @param playlistRegistry EventTyped<PlaylistEvent2></> registry triggered when new playlist item event occurs
     * @param timeRegistry EventTyped<TimeEventType></> registry triggered on playback progress
     * @param friendlyOverlays FriendlyAdObstructions registered as video controls overlays
     * @param adsSettings {@link PlayerProvider} passed to the ads controller
     * @param jsonParser {@link ImaDaiSettingsJsonParser} used to parse stream requests
     * @param setupRegistry EventTyped<PlayerEvent></> registry triggered on setup
     * @param eventSink {@link AdEventBridge} receiving the ad events
     */
    public DaiNativePluginBridge(
            ViewGroup playerContainer,
            WebView adView,
            Handler handler,
            android.content.Context context,
            Lifecycle lifecycle,
            AdsSettings pluginListener,
            PlayerEvents player,
            JsBridge playerCallbacks,
            DaiAdsFactory adsFactory,
            EventTyped<EventType2> firstFrameRegistry,
            EventTyped<PlaylistEvent2> playlistRegistry,
            EventTyped<TimeEventType> timeRegistry,
            FriendlyAdObstructions friendlyOverlays,
            PlayerProvider adsSettings,
            ImaDaiSettingsJsonParser jsonParser,
            EventTyped<PlayerEvent> setupRegistry,
            AdEventBridge eventSink
            ) {
        this.playerContainer = playerContainer;
        this.handler = handler;
        this.context = context;
        this.lifecycle = lifecycle;
        this.pluginListener = pluginListener;
        this.player = player;
        this.playerCallbacks = playerCallbacks;
        this.adsFactory = adsFactory;
        this.firstFrameRegistry = firstFrameRegistry;
        this.playlistRegistry = playlistRegistry;
        this.timeRegistry = timeRegistry;
        this.friendlyOverlays = friendlyOverlays;
        this.adsSettings = adsSettings;
        this.jsonParser = jsonParser;
        this.setupRegistry = setupRegistry;
        this.eventSink = eventSink;
        ((BaseEventDispatcher) this.setupRegistry).addListener(PlayerEvent.SETUP, this);
        // WebView methods must run on the thread that created the WebView, so attaching is posted
        // to the handler.
        this.handler.post(
                () -> attachTo(adView));
    }

    // Method used to access webview plugin interface
    private void attachTo(WebView webView) {
        // Exposes the JavascriptInterface methods to pages as DaiNativePlugin; the object is only
        // visible in pages loaded after this call.
        webView.addJavascriptInterface(this, "DaiNativePlugin");
    }

    @Override
    public void onSetup(SetupEvent daiEvent) {
        // Reset first, so a setup without an IMA config does not keep settings from an earlier
        // setup.
        this.sdkSettings = null;
        if(daiEvent.playerConfig.getAdvertisingConfig() instanceof ImaAdsConfig){
            ImaAdsConfig c =(ImaAdsConfig) daiEvent.playerConfig.getAdvertisingConfig();
            this.sdkSettings = ImaSdkSettingsFactory.create(ImaSdkFactory.getInstance(), c.sdkSettings);
        } else if(daiEvent.playerConfig.getAdvertisingConfig() instanceof ImaDaiAdvertisingConfig) {
            this.sdkSettings = ((ImaDaiAdvertisingConfig) daiEvent.playerConfig.getAdvertisingConfig()).getImaSdkSettings();
        }
    }

    // JavascriptInterface function for RequestStream, accepts string streamRequest and requestId (passed back with the result)
    @JavascriptInterface
    public void requestStream(String streamRequest, String requestId){
        // JavascriptInterface methods run on a WebView background thread, so the work is posted to
        // the handler.
        handler.post(
                () -> loadStream(streamRequest, requestId));
    }

    // Loads the DAI stream of the request, or stops the current one when the request can't be parsed
    private void loadStream(String streamRequest, String requestId) {
        if (this.adsController == null) {
            return;
        }
        // A request that fails to parse leaves daiSettings null and takes the stop branch below.
        ImaDaiSettings daiSettings = null;
        try {
            daiSettings = this.jsonParser.parseJson(streamRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /**
        Re-init controller settings and listeners with the latest sdkSettings
         */
        this.adsController.sdkSettings = this.sdkSettings;
        // initSettings rebuilds the display container and ads loader with these settings on every
        // request.
        this.adsController.initSettings();
        this.adsController.registerListeners();

        if (daiSettings != null) {

            if(this.adsController.adsLoader != null) {
                this.adsController.adsLoader.contentComplete();
            }
            // The previous stream manager is destroyed and cleared, so the controller holds none
            // until onAdsManagerLoaded sets the new one.
            if (ImaDaiAdsController.getStreamManager(this.adsController) != null) {
                /**
                    Destroy the previous stream manager
                 */
                ImaDaiAdsController.getStreamManager(this.adsController).destroy();
                ImaDaiAdsController ad = this.adsController;
                ad.streamManager = null;
            }

            // Removing before adding avoids registering the controller twice on the same loader.
            this.adsController.adsLoader.removeAdErrorListener(this.adsController);
            this.adsController.adsLoader.removeAdsLoadedListener(this.adsController);
            this.adsController.adsLoader.addAdErrorListener(this.adsController);
            this.adsController.adsLoader.addAdsLoadedListener(this.adsController);
            StreamRequest request = null;
            // An asset key means a live request. Otherwise both the CMS id and the video id are
            // needed for a VOD request, whose format is DASH when asked for and HLS in every other
            // case.
            if (daiSettings.getAssetKey() != null) {
                request = this.adsController.sdkFactory.createLiveStreamRequest(daiSettings.getAssetKey(), daiSettings.getApiKey());
            } else if (daiSettings.getCmsId() != null && daiSettings.getVideoId() != null) {
                request = this.adsController.sdkFactory.createVodStreamRequest(daiSettings.getCmsId(),
                        daiSettings.getVideoId(), daiSettings.getApiKey());
                if(daiSettings.getStreamType() == ImaDaiSettings.StreamType.DASH){
                    request.setFormat(StreamRequest.StreamFormat.DASH);
                } else {
                    request.setFormat(StreamRequest.StreamFormat.HLS);
                }
                // Ad tag parameters are only applied to VOD requests.
                if(daiSettings.getAdTagParameters() != null)request.setAdTagParameters(daiSettings.getAdTagParameters());
            }
            if (request != null) {
                this.adsController.adsLoader.requestStream(request);
            }
            // The request id and callback are read when an ad error resolves the request as
            // failed.
            this.adsController.requestId = requestId;
            this.adsController.requestCallback = new ImaDaiAdsController.RequestCallback() {
                @Override
                public void onRequestFinished(StreamRequestResult result) {
                    // The result's url is JSON-quoted before being placed in the script. For
                    // example, a null url becomes "null" and failure gives
                    // finishedDaiRequest("null", false).
                    DaiNativePluginBridge.this.playerCallbacks.executeJs("playerInstance.plugins.daiPluginSdk.finishedDaiRequest("
                            + JSONObject.quote(String.valueOf(result.url)) + ", " + result.success + ");", true, true);
                }
            };
            // The player listener set shares the same callback.
            this.adsController.player.requestCallback = this.adsController.requestCallback;
            // Settings with no asset key and not both ids make no request: it is resolved as failed.
            if (request == null) {
                this.adsController.requestCallback.onRequestFinished(new StreamRequestResult(requestId, false));
                this.adsController.requestCallback = null;
            }
        } else {
            /**
             * No DAI settings:
             * Stop any current dai stream
             * De-register from ads loader and player listeners
             */
            this.adsController.adBreakPlaying = false;
            if(this.adsController.adsLoader != null){
                this.adsController.adsLoader.contentComplete();
                this.adsController.adsLoader.removeAdErrorListener(this.adsController);
                this.adsController.adsLoader.removeAdsLoadedListener(this.adsController);
            }
            this.adsController.unregisterListeners();
            Objects.requireNonNull(this.adsController.cueMarkerSink);
        }
    }

    @JavascriptInterface
    public void init(){
        this.handler.post(() -> createController());
    }

    @JavascriptInterface
    public void destroy(){
        this.handler.post(() -> stopAds());
    }

    @JavascriptInterface
    public void pauseAd(boolean useDispatcher) {
        this.handler.post(() -> pause());
    }

    @JavascriptInterface
    public void resumeAd() {
        this.handler.post(() -> resume());
    }

    /**
     * Unlike the other interface methods this one runs directly on the bridge thread, because it
     * has to return a value to the page.
     */
    @JavascriptInterface
    public String getPreviousCuePointForStreamTime(int duration) {
        ImaDaiAdsController controller = this.adsController;
        return controller != null ? controller.getCuePointJson(duration) : null;
    }

    private void createController() {
        // Overlays are read when the controller is created; obstructions added later are not
        // registered.
        List<View> overlays = this.friendlyOverlays.getList();
        // Uses the settings from the latest setup; null settings make the controller build
        // defaults.
        this.adsController = DaiAdsFactory.create(this.context,
                this.lifecycle,
                this.pluginListener,
                this.player,
                this.firstFrameRegistry,
                this.playlistRegistry,
                this.timeRegistry,
                this.playerContainer,
                this.adsSettings,
                overlays,
                this.sdkSettings,
                this.eventSink);
    }

    private void resume() {
        if (this.adsController != null) {
            this.adsController.resumeAd();
        }
    }

    private void pause() {
        if (this.adsController != null) {
            this.adsController.pauseAd();
        }
    }

    /**
     * Teardown order is loader, stream manager, event listeners, then the player listener set. The
     * controller is dropped, so the next init builds a fresh one, and a second call does nothing.
     */
    private void stopAds() {
        if(this.adsController != null){
            this.adsController.adBreakPlaying = false;
            if(this.adsController.adsLoader != null){
                this.adsController.adsLoader.contentComplete();
                this.adsController.adsLoader.removeAdErrorListener(this.adsController);
                this.adsController.adsLoader.removeAdsLoadedListener(this.adsController);
                this.adsController.adsLoader = null;
            }
            if(this.adsController.streamManager != null){
                this.adsController.streamManager.destroy();
                this.adsController.streamManager = null;
            }
            this.adsController.unregisterListeners();
            if(this.adsController.player != null){
                this.adsController.player.host.detach(this.adsController.player);
            }
            this.adsController = null;
        }
    }
}
