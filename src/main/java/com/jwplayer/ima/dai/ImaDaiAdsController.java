/*
 * Drives IMA dynamic ad insertion streams: initSettings builds the SDK settings, a stream display
 * container around the player listener set and ad container, and an ads loader, and once a stream
 * manager is loaded the controller receives its ad events and errors. Each ad event with no ad
 * attached is given a pre, mid or post position from the last player time and the stream's cue
 * points, then handed to the reporter. The adBreakPlaying flag, set by break events, gates pauseAd
 * and resumeAd, which send synthetic events down the same path.
 */
package com.jwplayer.ima.dai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import webbridge.AdsSettings;
import webbridge.PlayerController;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.jwplayer.pub.api.events.FirstFrameEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.TimeEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.markers.CueMarker;

import app.events.BaseEventDispatcher;
import app.events.EventTyped;

import eventtypes.EventType2;
import eventtypes.PlaylistEvent2;
import eventtypes.TimeEventType;

import videoplayer.ExoPlayerHolder;
import videoplayer.PlaybackOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  DAI handler built on IMA SDK components.
 *
 *  Includes:
 *      -  Ads loader / stream display container setup
 *      -  Tracking {@link AdEvent}s to ImaAdEventReporter
 *      -  Native {@link CuePoint} handling
 *
 */
public final class ImaDaiAdsController implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener,
        AdsLoader.AdsLoadedListener, VideoPlayerEvents.OnFirstFrameListener,
        VideoPlayerEvents.OnPlaylistItemListener, VideoPlayerEvents.OnTimeListener {

    /**
     * DAI Request result callback used by {@link DaiNativePluginBridge} to trigger JS callbacks
     */
    public interface RequestCallback {
        /**
         * Receives the outcome of a stream request; onAdError calls it with a failed result and
         * then clears it.
         */
        void onRequestFinished(StreamRequestResult result);
    }

    /**
     * Optional interface for logging
     */
    public interface AdsLogger {
        /**
         * Takes a ready-formatted message; onAdError passes lines that already end in a newline.
         */
        void log(String message);
    }

    /**
     * Key under which onAdEvent stores the pre, mid or post position in the map given to the
     * reporter.
     */
    private final String positionKey = "adposition";
    private final String emptyString = "";
    /**
     * Set by AD_BREAK_STARTED and cleared by AD_BREAK_ENDED; pauseAd and resumeAd do nothing while
     * it is false.
     */
    public boolean adBreakPlaying = false;

    /**
     * Serves as the IMA video stream player of the display container; resumeAd also drives its
     * overlay and player holder directly.
     */
    public PlayerListenerSet player;
    private final Context context;
    private final ViewGroup adContainer; // Parent used to place ad views into.
    /**
     * Rebuilt by each initSettings call; the plugin bridge adds and removes this controller as its
     * error and loaded listener.
     */
    public AdsLoader adsLoader;
    /**
     * May be supplied from outside; when null, initSettings creates one with the device locale as
     * language.
     */
    public ImaSdkSettings sdkSettings;
    /**
     * Set in onAdsManagerLoaded and null until the first stream loads.
     */
    public StreamManager streamManager;
    /**
     * Replaced on every initSettings call, together with the ads loader built on it.
     */
    private StreamDisplayContainer displayContainer;
    public final ImaSdkFactory sdkFactory;

    private List<View> overlays; // Overlay views registered with displayContainer.
    public String requestId; // Value passed back with a failed request result
    public RequestCallback requestCallback; // External callback used to resolve DAI Requests

    /**
     * Receives cue markers on CUEPOINTS_CHANGED; pushCuePoints casts it to PlayerController.
     */
    public AdsSettings cueMarkerSink;
    private final EventTyped<PlaylistEvent2> playlistItemSource;
    private final EventTyped<TimeEventType> timeSource;
    private final EventTyped<EventType2> firstFrameSource;
    private AdsLogger logger;
    private final ImaAdEventReporter reporter;
    /**
     * Latest player time event; until one arrives, onAdEvent builds no position data.
     */
    private TimeEvent lastTimeEvent;
    /**
     * Holds the observer that registers itself on the lifecycle to forward pause and resume here.
     */
    private PrivateLifecycleObserverDc lifecycleObserver;

    /**
     * Constructor, used by the associated factory class
     *
     */
    public ImaDaiAdsController(
            Context context,
            Lifecycle lifecycle,
            PlayerListenerSet player,
            AdsLogger logger,
            AdsSettings cueMarkerSink,
            EventTyped<EventType2> firstFrameSource,
            EventTyped<PlaylistEvent2> playlistItemSource,
            EventTyped<TimeEventType> timeSource,
            ViewGroup adContainer,
            List<View> overlays,
            ImaSdkSettings sdkSettings,
            ImaAdEventReporter reporter,
            ImaSdkFactory sdkFactory
    ) {
        this.context = context;
        this.cueMarkerSink = cueMarkerSink;
        this.firstFrameSource = firstFrameSource;
        this.playlistItemSource = playlistItemSource;
        this.timeSource = timeSource;
        this.adContainer = adContainer;
        this.sdkSettings = sdkSettings;
        this.sdkFactory = sdkFactory;
        this.player = player;
        this.logger = logger;
        this.overlays = overlays;
        // initSettings reads context, sdkFactory, sdkSettings, player, adContainer and overlays, so
        // those must be assigned above this call.
        initSettings();
        // The reporter is assigned after initSettings, which does not use it.
        this.reporter = reporter;
        // Creating the observer adds it to the lifecycle, so lifecycle pause and resume reach
        // pauseAd and resumeAd from here on.
        this.lifecycleObserver = new PrivateLifecycleObserverDc(lifecycle, this);
        // Playlist item, first frame and time events are listened to from construction;
        // unregisterListeners reverses this.
        registerListeners();
    }

    /**
     * Init settings and static objects common to IMA SDK
     *
     */
    public void initSettings(){
        // Runs on every call, including re-inits from the bridge, so a settings object set earlier
        // is reused rather than replaced.
        if (this.sdkSettings == null) {
            this.sdkSettings = this.sdkFactory.createImaSdkSettings();
            // Language is the lower-cased locale string, e.g. a locale of en_US gives "en_us".
            this.sdkSettings.setLanguage(this.context.getResources().getConfiguration().locale.toString().toLowerCase(Locale.US));
        }
        // Supplied settings whose language is null or empty also get the device locale.
        if(this.sdkSettings.getLanguage() == null || this.sdkSettings.getLanguage().isEmpty())
            this.sdkSettings.setLanguage(this.context.getResources().getConfiguration().locale.toString().toLowerCase(Locale.US));
        // Set on every call, overwriting any player type in supplied settings.
        sdkSettings.setPlayerType("DAISamplePlayer");
        // Each call builds a fresh container and loader, so listeners must be attached to the new
        // adsLoader afterwards, as the bridge's loadStream does.
        this.displayContainer = sdkFactory.createStreamDisplayContainer();
        this.displayContainer.setVideoStreamPlayer(this.player);
        this.displayContainer.setAdContainer(this.adContainer);
        // With null overlays no controls overlay is registered.
        if(this.overlays != null){
            for(View component: this.overlays){
                this.displayContainer.registerVideoControlsOverlay(component);
            }
        }
        this.adsLoader = sdkFactory.createAdsLoader(this.context, this.sdkSettings, this.displayContainer);
    }

    /*
        Reports the error, logs it and resolves a pending request as failed
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // The reporter is told first, before logging and the request callback.
        this.reporter.trackError(adErrorEvent);
        String error = String.format("Error: %s\n", adErrorEvent.getError().getMessage());
        if(this.logger != null) this.logger.log(error);
        String fmt = "Playing fallback Url\n";
        if(this.logger != null) this.logger.log(fmt);
        // Clearing the callback after use keeps a later error from resolving the same request a
        // second time.
        if (this.requestCallback != null) {
            this.requestCallback.onRequestFinished(new StreamRequestResult(this.requestId, false));
            this.requestCallback = null;
        }

    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // Progress is read before anything else, so the reporter gets the content progress at the
        // time of the event.
        VideoProgressUpdate progress = this.displayContainer.getVideoStreamPlayer().getContentProgress();
        Map<String, String> positionMap = null;
        // Break start and end toggle the flag that gates pauseAd and resumeAd.
        switch (adEvent.getType()) {
            case AD_BREAK_STARTED:
                this.adBreakPlaying = true;
                break;
            case AD_BREAK_ENDED:
                this.adBreakPlaying = false;
                break;
            default:
        }
        // Position data is built only for events with no ad attached and only once a time event
        // has arrived; otherwise positionMap stays null.
        if(adEvent.getAd() == null && lastTimeEvent != null) {
            List<CuePoint> cuePoints = this.streamManager.getCuePoints();
            positionMap = new HashMap<>();
            if (!cuePoints.isEmpty()) {
                // Times are truncated to whole seconds, so a time of 30.9 is checked as 30 against
                // a cue point from 30.0 to 45.5 taken as 30 to 45.
                int currentPointStart = (int) this.lastTimeEvent.getPosition();
                CuePoint currentPoint = null;
                for (CuePoint cp : cuePoints) {
                    int cuePointStart = (int) cp.getStartTime();
                    int cuePointEnd = (int) cp.getEndTime();

                    // The first cue point whose start and end bracket the current time is used;
                    // both ends count as inside.
                    if (currentPointStart >= cuePointStart && currentPointStart <= cuePointEnd) {
                        currentPoint = cp;
                        break;
                    }
                }
                // With no matching cue point the map stays empty and is still passed on.
                if (currentPoint != null) {
                    int startTime = (int) currentPoint.getStartTime();
                    CuePoint last = cuePoints.get(cuePoints.size() - 1);
                    // A cue point at 0 is pre, one inside the last cue point's range is post, any
                    // other is mid; e.g. cue points 0-15, 300-330 and 900-930 at time 310 give
                    // mid.
                    if (startTime == 0) {
                        positionMap.put(this.positionKey, "pre");
                    } else if (startTime >= (int) last.getStartTime() && startTime <= (int) last.getEndTime()) {
                        positionMap.put(this.positionKey, "post");
                    } else {
                        positionMap.put(this.positionKey, "mid");
                    }
                }
            } else {
                // With no cue points at all, the event is treated as a preroll.
                positionMap.put(this.positionKey, "pre");
            }
        }
        // The reporter also gets the stream manager, from which it reads ad progress on
        // AD_PROGRESS.
        this.reporter.reportEvent(adEvent, progress, this.streamManager, positionMap);
        // Cue markers are refreshed only when IMA reports changed cue points and a sink is set.
        if (adEvent.getType() == AdEvent.AdEventType.CUEPOINTS_CHANGED) {
            if (cueMarkerSink != null) pushCuePoints(cueMarkerSink, this.streamManager.getCuePoints());
        }
    }

    // Resume Ad Playback - resumes the player during an ad break and reports RESUMED
    public void resumeAd() {
        // Outside an ad break nothing happens, so a lifecycle resume during content leaves
        // playback alone.
        if(this.reporter != null && this.player != null && this.adBreakPlaying){
            ((PlaybackOverlay) this.player.overlay).showOverlay();
            ((ExoPlayerHolder) this.player.playerHolder).player.setPlayWhenReady(true);
            // A synthetic RESUMED event goes through onAdEvent so reporting matches real events;
            // its ad is looked up from the stream manager when asked for.
            this.onAdEvent(new AdEvent() {
                final AdEvent.AdEventType type = AdEvent.AdEventType.RESUMED;
                @Override
                public Map<String, String> getAdData() {
                    return null;
                }

                @Override
                public AdEvent.AdEventType getType() {
                    return type;
                }

                @Override
                public Ad getAd() {
                    return getStreamManager(ImaDaiAdsController.this).getCurrentAd();
                }
            });
            this.reporter.progressEnabled = true;
        }
    }

    // Pause Ad Playback - reports PAUSED; the break stays on, so resumeAd can resume it
    public void pauseAd() {
        if(this.reporter != null && this.player != null && this.adBreakPlaying){
            // Progress is cleared before PAUSED is reported; the reporter also disables progress on
            // PAUSED.
            this.reporter.progressEnabled = false;
            // A synthetic PAUSED event goes through onAdEvent; its ad is looked up from the stream
            // manager when the reporter asks for it.
            this.onAdEvent(new AdEvent() {
                final AdEvent.AdEventType type = AdEvent.AdEventType.PAUSED;
                @Override
                public Map<String, String> getAdData() {
                    return null;
                }

                @Override
                public AdEvent.AdEventType getType() {
                    return type;
                }

                @Override
                public Ad getAd() {
                    return getStreamManager(ImaDaiAdsController.this).getCurrentAd();
                }
            });
        }
    }

    // Register EventListeners with dispatchers
    public void registerListeners() {
        ((BaseEventDispatcher) this.playlistItemSource).addListener(PlaylistEvent2.PLAYLIST_ITEM, this);
        ((BaseEventDispatcher) this.firstFrameSource).addListener(EventType2.FIRST_FRAME, this);
        ((BaseEventDispatcher) this.timeSource).addListener(TimeEventType.TIME, this);
    }

    // Unregister EventListeners from dispatchers
    public void unregisterListeners() {
        ((BaseEventDispatcher) this.playlistItemSource).removeListener(PlaylistEvent2.PLAYLIST_ITEM, this);
        ((BaseEventDispatcher) this.firstFrameSource).removeListener(EventType2.FIRST_FRAME, this);
        ((BaseEventDispatcher) this.timeSource).removeListener(TimeEventType.TIME, this);
    }

    // Push cue points other than the preroll as ad cue markers
    private static void pushCuePoints(AdsSettings adsSettings, List<CuePoint> cuePoints) {
        // A null list pushes nothing; an empty list pushes an empty marker list.
        if (cuePoints != null) {
            ArrayList<CueMarker> staticCues = new ArrayList<>();
            for (int i = 0; i < cuePoints.size(); i++) {
                CuePoint cuePoint = cuePoints.get(i);
                // Cue points starting at 0 get no marker; e.g. starts 0, 300.0 and 900.0 give
                // markers "300.0" and "900.0".
                if (!(cuePoint.getStartTime() == 0)) {
                    String adLineStart = String.valueOf(cuePoint.getStartTime());
                    staticCues.add(new CueMarker(adLineStart, null, "Advertisement", "ads"));
                }
            }
            // The sink must be a PlayerController, or this cast throws.
            PlayerController plugin = (PlayerController) adsSettings;
            plugin.setCues2(staticCues);
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Listeners are added before init, and the field is set first so cue point lookups and ad
        // events see the new manager.
        this.streamManager = adsManagerLoadedEvent.getStreamManager();
        streamManager.addAdErrorListener(this);
        streamManager.addAdEventListener(this);
        streamManager.init();
    }

    @Override
    public void onFirstFrame(FirstFrameEvent event) {
        // Only checks that a cue marker sink is present; a null sink throws here.
        Objects.requireNonNull(cueMarkerSink);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        // Same null check as onFirstFrame, made on each new playlist item.
        Objects.requireNonNull(cueMarkerSink);
    }

    @Override
    public void onTime(TimeEvent event) {
        // Only the latest event is kept; onAdEvent reads its position.
        lastTimeEvent = event;
    }

    /*
        Returns start / end of the previous unplayed cue point for the stream time as JSON,
        or an empty string if there is none
     */
    public String getCuePointJson(int streamTime) {
        // Returns "" while there is no stream manager, e.g. before the first load or after it was
        // destroyed.
        // Read once: this runs on the WebView's thread while the handler's may clear it.
        StreamManager manager = streamManager;
        if (manager == null) {
            return "";
        }
        // A played cue point gives the same empty result as none.
        CuePoint cuePoint = manager.getPreviousCuePointForStreamTime(streamTime);
        if (cuePoint == null || cuePoint.isPlayed()) return "";
        else {
            // E.g. a cue point from 300 to 330 seconds gives {"start":300.0,"end":330.0}.
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("start", cuePoint.getStartTime());
                jsonObj.put("end", cuePoint.getEndTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObj.toString();
        }
    }
    /*
        Accessor for the controller's current stream manager
     */
    public static StreamManager getStreamManager(ImaDaiAdsController controller) {
        // Reads the field directly, so it returns null while no manager is loaded.
        return controller.streamManager;
    }
}
