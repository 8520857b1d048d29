/*
 * Bridges player ad events and player-state events to an Open Measurement native ad session that
 * publishes through a JavaScript bridge. An impression with verification vendors builds the
 * session from the bundled measurement script and the allowed vendors, starts it and publishes the
 * loaded event. Time, pause, play, click, fullscreen, mute and volume events then become media
 * events until a complete, skip or reset finishes the session. Handlers that run before the loaded
 * event is sent queue a Runnable in pendingActions that calls the same handler again with the same
 * event. When measurement is off, each vendor's not-executed trackers are reported through
 * AdCacheClearer instead. The a callback, given a player config, resets per-ad state and reloads
 * the mute, autostart and OMID settings.
 */
package cylalix.bridge;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import activation.Activation;
import activation.ActivationState;

import bridge.SessionBridge;

import check.SessionChecks;

import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.AdvertisingWithVastCustomizations;
import com.jwplayer.pub.api.configuration.ads.OmidConfig;
import com.jwplayer.pub.api.configuration.ads.VerificationVendor;
import com.jwplayer.pub.api.events.AdClickEvent;
import com.jwplayer.pub.api.events.AdCompleteEvent;
import com.jwplayer.pub.api.events.AdImpressionEvent;
import com.jwplayer.pub.api.events.AdPauseEvent;
import com.jwplayer.pub.api.events.AdPlayEvent;
import com.jwplayer.pub.api.events.AdSkippedEvent;
import com.jwplayer.pub.api.events.AdTimeEvent;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.MuteEvent;
import com.jwplayer.pub.api.events.VolumeEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.ads.AdClient;
import com.ixtenix.talkingtomtimerush.R;

import app.events.AdEventDispatcher;
import app.events.FullscreenEventDispatcher;
import app.events.MuteVolumeDispatcher;
import app.events.PlayerEventDispatcher;

import enums.EnumOrdinals;

import events.AdEvent;
import events.DisplayEvent;
import events.PlayerEvent;
import events.VideoEvent;

import io.RawResources;

import js.JsBridge;

import lifecycle.Destroyable;
import lifecycle.LifecycleRegistry;

import measurement.AdSession;

import media.InteractionType;
import media.MediaEventTracker;
import media.PlayerViewState;
import media.VastProperties;

import pool.CachePool;

import com.jwplayer.webview.setup.RequestFactory;

import runtime.ActivityMonitor;
import runtime.ContextHolder;
import runtime.DeviceVolume;

import session.ContextType;
import session.CreativeType;
import session.ImpressionType;
import session.NativeAdSession;
import session.Owner;
import session.Partner;
import session.SessionConfiguration;
import session.SessionContext;
import session.VerificationScriptResource;

import util.OmidUtils;

import volume.VolumeObserver;
import volume.VolumeReader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import related.PlayerScriptBridge;

/**
 * Listens for JW ad events (time, impression, play, pause, click, complete, skipped),
 * player events (mute, volume, fullscreen) and player setup to process ad verification.
 */
public final class OmidAdSession implements
        com.jwplayer.b.a.a.a_2.b_2,
        AdvertisingEvents.OnAdClickListener,
        AdvertisingEvents.OnAdCompleteListener,
        AdvertisingEvents.OnAdImpressionListener,
        AdvertisingEvents.OnAdPauseListener,
        AdvertisingEvents.OnAdPlayListener,
        AdvertisingEvents.OnAdSkippedListener,
        AdvertisingEvents.OnAdTimeListener,
        VideoPlayerEvents.OnFullscreenListener,
        VideoPlayerEvents.OnMuteListener,
        VideoPlayerEvents.OnVolumeListener,
        Destroyable {

    /**
     * Built once in the constructor as "Jwplayer" with "android-" followed by the player SDK
     * version, and passed into every session context.
     */
    public final Partner partner;

    /**
     * Progress bucket last reported by onAdTime; 1 means nothing has been reported yet. It goes
     * back to 1 whenever a session ends or reset runs.
     */
    public int lastQuartile = 1;
    /**
     * Player volume as a fraction from 0 to 1. It is kept while muted so that unmuting can report
     * it again.
     */
    public float volume = 1.0F;
    public boolean muted = false;
    /**
     * Set on each impression from whether the event lists any verification vendor; isOmidActive
     * requires it.
     */
    public boolean hasVerifications = false;

    /**
     * Reason code written into not-executed tracker URLs when measurement is inactive: reset sets
     * 1 if the script loaded and 3 if it did not.
     */
    public int trackerReason = 1;

    /**
     * Player autostart flag from the config, sent as autoPlay in the loaded event.
     */
    public boolean autoplay = false;
    /**
     * True from an impression or time event until the ad's complete or skip; fullscreen, mute and
     * volume events are ignored while it is false.
     */
    public boolean adStarted = false;
    /**
     * True only once the loaded event has been published for the current session; until then,
     * handlers queue themselves in pendingActions instead of publishing.
     */
    public boolean sessionStarted = false;

    /**
     * The current native session and its media and ad event helpers are created together in
     * onAdImpression; reset nulls all three.
     */
    public AdSession adSession;
    public MediaEventTracker mediaEvents;
    public CachePool adEvents;

    @Nullable
    public View adView;

    /**
     * Bundled measurement script text read from a raw resource; null or empty keeps measurement
     * inactive.
     */
    @Nullable
    public String cylalixScript;

    @Nullable
    public Context context;

    /**
     * Null unless the last player config used the VAST ad client; a null config keeps isOmidActive
     * false.
     */
    public OmidConfig omidConfig;

    @Nullable
    public AdEventDispatcher adEventBus;

    @Nullable
    public MuteVolumeDispatcher playerEventBus;

    @Nullable
    public FullscreenEventDispatcher fullscreenBus;

    @Nullable
    public PlayerEventDispatcher setupBus;

    @Nullable
    public AdCacheClearer cacheClearer;

    /**
     * Holds Runnables that repeat handler calls made before sessionStarted was true; reset clears
     * it.
     */
    @NonNull
    public final PlayerScriptBridge pendingActions;

    public OmidAdSession(@NonNull View adView, @NonNull String playerSDKVersion,
                         @NonNull Context context,
                         @NonNull AdEventDispatcher adEventBus,
                         @NonNull MuteVolumeDispatcher playerEventBus,
                         @NonNull FullscreenEventDispatcher fullscreenBus,
                         @NonNull PlayerEventDispatcher setupBus,
                         @NonNull AdCacheClearer cacheClearer,
                         @NonNull LifecycleRegistry eventBus,
                         @NonNull RequestFactory requestFactory,
                         @NonNull AdPositionMapper adPositionMapper,
                         @NonNull RawResources omidUtil,
                         @NonNull PlayerScriptBridge pendingActions) {
        this.adView = adView;
        this.context = context;

        // Registers for seven ad events, two volume events, fullscreen and setup, and adds itself
        // to the lifecycle registry; destroy removes the same listeners in the same groups.
        this.adEventBus = adEventBus;
        adEventBus.addListener(AdEvent.AD_PLAY, this);
        adEventBus.addListener(AdEvent.AD_PAUSE, this);
        adEventBus.addListener(AdEvent.AD_CLICK, this);
        adEventBus.addListener(AdEvent.AD_IMPRESSION, this);
        adEventBus.addListener(AdEvent.AD_TIME, this);
        adEventBus.addListener(AdEvent.AD_COMPLETE, this);
        adEventBus.addListener(AdEvent.AD_SKIPPED, this);

        this.playerEventBus = playerEventBus;
        playerEventBus.addListener(VideoEvent.VOLUME, this);
        playerEventBus.addListener(VideoEvent.MUTE, this);

        this.fullscreenBus = fullscreenBus;
        fullscreenBus.addListener(DisplayEvent.FULLSCREEN, this);

        this.setupBus = setupBus;
        setupBus.addListener(PlayerEvent.SETUP, this);

        this.cacheClearer = cacheClearer;
        eventBus.destroyables.add(this);

        this.pendingActions = pendingActions;

        // A failed read leaves cylalixScript null. That keeps isOmidActive false and makes
        // not-executed trackers report reason 3.
        try {
            this.cylalixScript = RawResources.read(
                    context.getResources(), R.raw.cylalix_v1);
        } catch (Exception e) {
            e.printStackTrace();
            trackerReason = 3;
        }

        // Activate the measurement SDK once per process
        Context currentContext = this.context;
        // Activation.state is static, so the flag is set before any setup and later instances skip
        // this block.
        ActivationState activationState = Activation.state;
        Context applicationContext = currentContext.getApplicationContext();
        // Checked before the flag is set, so a missing application context throws without marking
        // activation as done.
        if (applicationContext == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        if (!activationState.activated) {
            activationState.activated = true;
            DeviceVolume deviceVolume = DeviceVolume.getInstance();
            VolumeReader volumeReader = new VolumeReader();
            Handler handler = new Handler();
            // new Handler() binds to the calling thread's Looper, so this constructor has to run
            // on a thread that has one, such as the main thread.
            deviceVolume.observer = new VolumeObserver(handler, applicationContext, volumeReader, deviceVolume);
            ActivityMonitor activityMonitor = ActivityMonitor.instance;
            // Activity lifecycle callbacks can only be registered on an Application; any other
            // context type skips them.
            if (applicationContext instanceof Application) {
                ((Application) applicationContext).registerActivityLifecycleCallbacks(activityMonitor);
            }
            WindowManager windowManager = OmidUtils.windowManager;
            // Screen density and the window manager are stored in static OmidUtils fields shared
            // by every instance.
            OmidUtils.density = applicationContext.getResources().getDisplayMetrics().density;
            OmidUtils.windowManager = (WindowManager) applicationContext.getSystemService("window");
            ContextHolder.instance.context = applicationContext.getApplicationContext();
        }

        // For a player SDK version v, the partner version is "android-" followed by v; a null
        // version gives "android-null" through String.valueOf.
        String version = "android-".concat(String.valueOf(playerSDKVersion));
        if (TextUtils.isEmpty("Jwplayer")) {
            throw new IllegalArgumentException("Name is null or empty");
        }
        if (TextUtils.isEmpty(version)) {
            throw new IllegalArgumentException("Version is null or empty");
        }
        partner = new Partner("Jwplayer", version);
    }

    @Override
    public final void destroy() {
        // Finishes any open session before references are dropped, because reset still needs
        // mediaEvents and adSession.
        reset();

        adView = null;
        context = null;

        // Every listener added in the constructor is removed, then each bus reference is nulled so
        // this instance no longer holds them.
        adEventBus.removeListener(AdEvent.AD_PLAY, this);
        adEventBus.removeListener(AdEvent.AD_PAUSE, this);
        adEventBus.removeListener(AdEvent.AD_CLICK, this);
        adEventBus.removeListener(AdEvent.AD_IMPRESSION, this);
        adEventBus.removeListener(AdEvent.AD_TIME, this);
        adEventBus.removeListener(AdEvent.AD_COMPLETE, this);
        adEventBus.removeListener(AdEvent.AD_SKIPPED, this);
        adEventBus = null;

        playerEventBus.removeListener(VideoEvent.VOLUME, this);
        playerEventBus.removeListener(VideoEvent.MUTE, this);
        playerEventBus = null;

        fullscreenBus.removeListener(DisplayEvent.FULLSCREEN, this);
        fullscreenBus = null;

        setupBus.removeListener(PlayerEvent.SETUP, this);
        setupBus = null;

        cacheClearer = null;
    }

    /**
     * Ends any open session as skipped, returns every per-ad field to its starting value and drops
     * queued handlers. Because omidConfig is nulled, measurement stays off until a new config
     * arrives.
     */
    public final void reset() {
        if (adSession != null) {
            mediaEvents.skipped();
            adSession.finish();

            adSession = null;
            mediaEvents = null;
            adEvents = null;
        }

        lastQuartile = 1;
        adStarted = false;
        sessionStarted = false;
        volume = 1.0F;
        muted = false;
        omidConfig = null;

        boolean validScript = cylalixScript != null && !cylalixScript.isEmpty();
        // Example: a script that failed to load leaves cylalixScript null, so later not-executed
        // trackers get reason 3 instead of 1.
        trackerReason = validScript ? 1 : 3;

        autoplay = false;

        ((List) pendingActions.actions).clear();
    }

    /**
     * OMID is only active when verification is present, script and config are valid, and OMID is enabled.
     */
    public final boolean isOmidActive() {
        // hasVerifications only changes on impressions, so before the first impression this is
        // false whatever the config says.
        return hasVerifications
                && (cylalixScript != null && !cylalixScript.isEmpty())
                && (omidConfig != null && omidConfig.isOmidEnabled());
    }

    @Override
    public final void onAdClick(AdClickEvent event) {
        if (!isOmidActive()) return;

        // Before the loaded event is sent, the call is wrapped in a Runnable that calls onAdClick
        // again with the same event, so the click is not lost.
        if (sessionStarted) {
            MediaEventTracker mediaEvents = this.mediaEvents;
            InteractionType interactionType = InteractionType.CLICK;
            SessionChecks.checkSession((NativeAdSession) mediaEvents.adSession);
            JSONObject object = new JSONObject();
            OmidUtils.putSafely(object, "interactionType", interactionType);
            // Media events go to the web view held by the session bridge, with the interaction
            // type as the only payload field.
            SessionBridge sessionBridge = ((NativeAdSession) mediaEvents.adSession).sessionBridge;
            JsBridge.instance.publishMediaEvent(sessionBridge.webViewRef.get(), "adUserInteraction", object);
        } else {
            ((List) pendingActions.actions).add((Runnable) () -> onAdClick(event));
        }
    }

    @Override
    public final void onAdComplete(@NonNull AdCompleteEvent event) {
        // Cleared before the active check, so later fullscreen, mute and volume events are ignored
        // even when measurement is off.
        adStarted = false;
        if (!isOmidActive()) return;

        if (sessionStarted) {
            MediaEventTracker mediaEvents = this.mediaEvents;
            SessionChecks.checkSession((NativeAdSession) mediaEvents.adSession);
            SessionBridge sessionBridge = ((NativeAdSession) mediaEvents.adSession).sessionBridge;
            JsBridge.instance.publishMediaEvent(sessionBridge.webViewRef.get(), "complete", null);
            // After the complete event the session is finished and the per-ad flags are reset, so
            // the next impression builds a new session.
            adSession.finish();

            adSession = null;
            lastQuartile = 1;
            adStarted = false;
            sessionStarted = false;
        } else {
            ((List) pendingActions.actions).add((Runnable) () -> onAdComplete(event));
        }
    }

    @Override
    public final void onAdImpression(@NonNull AdImpressionEvent event) {
        // Set first so that player-state events treat the ad as started whether or not measurement
        // runs.
        adStarted = true;

        List<VerificationVendor> verifications = event.getAdVerifications();
        hasVerifications = verifications != null && !verifications.isEmpty();

        if (!hasVerifications) return;
        // With verifications present, this branch means the script is missing or OMID is disabled
        // or unconfigured; each vendor's not-executed trackers get the current trackerReason.
        if (!isOmidActive()) {
            for (final VerificationVendor vendor : verifications) {
                for (final String url : vendor.getVerificationNotExecutedTrackers()) {
                    cacheClearer.clearCacheAndReport(url, trackerReason);
                }
            }
            return;
        }

        ArrayList<VerificationScriptResource> verificationScriptResources = new ArrayList<>();
        final List<String> allowedVendors = omidConfig.getAllowedVendors();

        int vendorSize = verifications.size();
        // Vendors are walked from last to first, so the script resources end up in the reverse of
        // the event's order.
        for (int i = vendorSize - 1; i >= 0; --i) {
            VerificationVendor vendor = verifications.get(i);

            // A null or empty allowed list admits every vendor. A vendor outside a non-empty list
            // has its trackers reported with reason 1 and is left out.
            if (allowedVendors != null && !allowedVendors.isEmpty() &&
                    !allowedVendors.contains(vendor.getVendorName())) {
                for (final String url : vendor.getVerificationNotExecutedTrackers()) {
                    cacheClearer.clearCacheAndReport(url, 1);
                }
                continue;
            }

            URL verificationUrl;
            try {
                // A JS resource that is not a well-formed URL reports reason 3 and skips that
                // vendor without failing the whole impression.
                verificationUrl = new URL(vendor.getJsResource());
            } catch (MalformedURLException e) {
                for (final String url : vendor.getVerificationNotExecutedTrackers()) {
                    cacheClearer.clearCacheAndReport(url, 3);
                }
                continue;
            }

            final String params = vendor.getVerificationParameters();
            // With parameters, a vendor name is required, and an empty one throws out of this
            // handler. Without parameters, the resource has no vendor key and no parameters.
            if (params != null && !params.isEmpty()) {
                String vendorName = vendor.getVendorName();
                if (TextUtils.isEmpty(vendorName)) {
                    throw new IllegalArgumentException("VendorKey is null or empty");
                }
                if (TextUtils.isEmpty(params)) {
                    throw new IllegalArgumentException("VerificationParameters is null or empty");
                }
                verificationScriptResources.add(
                        new VerificationScriptResource(vendorName, verificationUrl, params));
            } else {
                verificationScriptResources.add(
                        new VerificationScriptResource(null, verificationUrl,
                                null));
            }
        }

        Owner owner = Owner.NATIVE;
        // Both the impression owner and the media events owner are NATIVE, which the media events
        // owner check below requires.
        SessionConfiguration adSessionContext = new SessionConfiguration(
                CreativeType.VIDEO,
                ImpressionType.VIEWABLE,
                owner,
                owner);

        Partner partner = this.partner;
        String script = this.cylalixScript;
        String customReferenceData = omidConfig.getCustomReferenceData();
        if (partner == null) {
            throw new IllegalArgumentException("Partner is null");
        }
        if (script == null) {
            throw new IllegalArgumentException("OM SDK JS script content is null");
        }
        // Reference data of up to 256 characters is accepted; 257 or more throws.
        if (customReferenceData != null && customReferenceData.length() > 256) {
            throw new IllegalArgumentException("CustomReferenceData is greater than 256 characters");
        }
        SessionContext context = new SessionContext(partner, null,
                script, verificationScriptResources, null, customReferenceData, ContextType.NATIVE);

        if (!Activation.state.activated) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        NativeAdSession session = new NativeAdSession(adSessionContext, context);
        adSession = session;
        // These checks let each session own one MediaEventTracker and one CachePool, both stored
        // on its bridge and copied into fields here.
        if (owner != session.configuration.mediaEventsOwner) {
            throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
        }
        if (session.started) {
            throw new IllegalStateException("AdSession is started");
        }
        boolean finished = session.finished;
        if (finished) {
            throw new IllegalStateException("AdSession is finished");
        }
        SessionBridge sessionBridge = session.sessionBridge;
        if (sessionBridge.mediaEvents != null) {
            throw new IllegalStateException("MediaEvents already exists for AdSession");
        }
        mediaEvents = sessionBridge.mediaEvents = new MediaEventTracker(session);
        if (sessionBridge.adEvents != null) {
            throw new IllegalStateException("AdEvents already exists for AdSession");
        }
        if (finished) {
            throw new IllegalStateException("AdSession is finished");
        }
        adEvents = sessionBridge.adEvents = new CachePool(session);
        session.registerAdView(adView);
        adSession.start();

        // A skip offset makes the ad skippable, with that offset as a float: an offset of 5 gives
        // skippable with 5.0. No offset sends skippable false and no skipOffset key.
        final Integer offset = event.getSkipOffset();
        VastProperties adEvent = (offset != null) ?
                new VastProperties(
                        true,
                        (float) offset.intValue(),
                        autoplay,
                        AdPositionMapper.toBreakType(event.getAdPosition())) :
                new VastProperties(
                        false,
                        null,
                        autoplay,
                        AdPositionMapper.toBreakType(event.getAdPosition()));

        CachePool adEvents = this.adEvents;
        SessionChecks.checkSession((NativeAdSession) adEvents.adSession);
        Objects.requireNonNull(((NativeAdSession) adEvents.adSession).configuration);
        NativeAdSession loadedSession = (NativeAdSession) adEvents.adSession;
        JSONObject object = new JSONObject();
        try {
            object.put("skippable", adEvent.skippable);
            if (adEvent.skippable) {
                object.put("skipOffset", adEvent.skipOffset);
            }
            object.put("autoPlay", adEvent.autoPlay);
            object.put("position", adEvent.position);
        } catch (JSONException e) {}
        // The loaded event is published once per session; loadedSent blocks a second send on the
        // same session.
        if (loadedSession.loadedSent) {
            throw new IllegalStateException("Loaded event can only be sent once");
        }
        SessionBridge loadedBridge = loadedSession.sessionBridge;
        JsBridge.instance.callMethod(loadedBridge.webViewRef.get(), "publishLoadedEvent", object);
        loadedSession.loadedSent = true;

        // sessionStarted is set last, after the loaded event, so handlers called after this method
        // returns publish directly instead of queuing.
        pendingActions.dispatchReady();
        sessionStarted = true;
    }

    @Override
    public final void onAdPause(@NonNull AdPauseEvent event) {
        if (!isOmidActive()) return;

        // Same queue-or-publish pattern as onAdClick; a pause event carries no payload.
        if (sessionStarted) {
            MediaEventTracker mediaEvents = this.mediaEvents;
            SessionChecks.checkSession((NativeAdSession) mediaEvents.adSession);
            SessionBridge sessionBridge = ((NativeAdSession) mediaEvents.adSession).sessionBridge;
            JsBridge.instance.publishMediaEvent(sessionBridge.webViewRef.get(), "pause", null);
        } else {
            ((List) pendingActions.actions).add((Runnable) () -> onAdPause(event));
        }
    }

    @Override
    public final void onAdPlay(@NonNull AdPlayEvent event) {
        if (!isOmidActive()) return;

        if (sessionStarted) {
            // Only a play coming from PAUSED counts as a resume; a first play, or one from any
            // other state, publishes nothing.
            PlayerState oldState = event.getOldState();
            if (oldState == PlayerState.PAUSED) {
                MediaEventTracker mediaEvents = this.mediaEvents;
                SessionChecks.checkSession((NativeAdSession) mediaEvents.adSession);
                SessionBridge sessionBridge = ((NativeAdSession) mediaEvents.adSession).sessionBridge;
                JsBridge.instance.publishMediaEvent(sessionBridge.webViewRef.get(), "resume", null);
            }
        } else {
            ((List) pendingActions.actions).add((Runnable) () -> onAdPlay(event));
        }
    }

    @Override
    public final void onAdSkipped(@NonNull AdSkippedEvent event) {
        adStarted = false;
        if (!isOmidActive()) return;

        // Marks the media as skipped, finishes the session and clears the per-ad flags, like the
        // complete path but without the complete event.
        if (sessionStarted) {
            mediaEvents.skipped();
            adSession.finish();

            adSession = null;
            lastQuartile = 1;
            adStarted = false;
            sessionStarted = false;
        } else {
            ((List) pendingActions.actions).add((Runnable) () -> onAdSkipped(event));
        }
    }

    @Override
    public final void onAdTime(@NonNull AdTimeEvent event) {
        // Any time event marks the ad as started, even while measurement is off.
        adStarted = true;
        if (!isOmidActive()) return;

        double duration = event.getDuration();
        double position = event.getPosition();

        // A zero duration would make progress Infinity or NaN, and NaN fails every comparison
        // below, so it would land in bucket 5.
        if (duration == 0) return;

        // Bucket of the playback progress: 1 before start, then 2 to 5 for each quarter
        double progress = position / duration;
        int currentQuartile;
        // The 1e-06 margin counts a value just under a boundary as reached: progress 0.2499995
        // gives 0.25 - 0.2499995 = 5e-7, not above 1e-06, so bucket 3, the same as progress 0.3.
        // Negative progress gives bucket 1.
        if (0.0 - progress > 1e-06) {
            currentQuartile = 1;
        } else if (0.25 - progress > 1e-06) {
            currentQuartile = 2;
        } else if (0.5 - progress > 1e-06) {
            currentQuartile = 3;
        } else if (0.75 - progress > 1e-06) {
            currentQuartile = 4;
        } else {
            currentQuartile = 5;
        }
        // Only forward movement is reported. An equal bucket, or one whose EnumOrdinals.ordinal is
        // not above the last one's (for example after seeking back), returns without sending.
        if (currentQuartile == lastQuartile) return;
        if (EnumOrdinals.ordinal(currentQuartile) <= EnumOrdinals.ordinal(lastQuartile)) return;

        // Runs after the bucket filter, so only a new bucket is queued, and lastQuartile stays
        // unchanged until a started session handles it.
        if (!sessionStarted) {
            ((List) pendingActions.actions).add((Runnable) () -> onAdTime(event));
            return;
        }

        // Each case publishes one milestone: case 1 starts the session if needed, sends the
        // impression once and publishes start, and the others publish a quartile event. An ordinal
        // outside 1 to 4 publishes nothing but still updates lastQuartile.
        switch (EnumOrdinals.ordinal(currentQuartile)) {
            case 1: {
                CachePool adEvents = this.adEvents;
                NativeAdSession session = (NativeAdSession) adEvents.adSession;
                if (session.finished) {
                    throw new IllegalStateException("AdSession is finished");
                }
                Objects.requireNonNull(session.configuration);
                Object sessionObject = adEvents.adSession;
                NativeAdSession startCheck = (NativeAdSession) sessionObject;
                // A start failure is swallowed here; the impression below is then sent only if the
                // session did start and has not finished.
                if (!(startCheck.started && !startCheck.finished)) {
                    try {
                        ((NativeAdSession) sessionObject).start();
                    } catch (Exception e) {}
                }
                NativeAdSession impressionSession = (NativeAdSession) adEvents.adSession;
                if (impressionSession.started && !impressionSession.finished) {
                    if (impressionSession.impressionSent) {
                        throw new IllegalStateException("Impression event can only be sent once");
                    }
                    SessionBridge impressionBridge = impressionSession.sessionBridge;
                    JsBridge.instance.callMethod(impressionBridge.webViewRef.get(), "publishImpressionEvent");
                    impressionSession.impressionSent = true;
                }

                MediaEventTracker mediaEvents = this.mediaEvents;
                float mediaDuration = (float) duration;
                float volume = this.volume;
                // Duration must be positive and volume within 0 to 1, or the start event throws; a
                // volume event of 120 would store 1.2 and throw here.
                if (mediaDuration <= 0.0F) {
                    throw new IllegalArgumentException("Invalid Media duration");
                }
                if (volume < 0.0F || volume > 1.0F) {
                    throw new IllegalArgumentException("Invalid Media volume");
                }
                SessionChecks.checkSession((NativeAdSession) mediaEvents.adSession);
                JSONObject object = new JSONObject();
                Float durationValue = mediaDuration;
                WindowManager windowManager = OmidUtils.windowManager;
                try {
                    object.put("duration", durationValue);
                } catch (JSONException e) {}
                Float volumeValue = volume;
                try {
                    object.put("mediaPlayerVolume", volumeValue);
                } catch (JSONException e) {}
                // The start payload carries the duration, the player volume and the device volume
                // read from the shared DeviceVolume instance.
                Float deviceVolume = DeviceVolume.getInstance().volume;
                try {
                    object.put("deviceVolume", deviceVolume);
                } catch (JSONException e) {}
                SessionBridge startBridge = ((NativeAdSession) mediaEvents.adSession).sessionBridge;
                JsBridge.instance.publishMediaEvent(startBridge.webViewRef.get(), "start", object);
                break;
            }
            case 2: {
                MediaEventTracker mediaEvents = this.mediaEvents;
                SessionChecks.checkSession((NativeAdSession) mediaEvents.adSession);
                SessionBridge sessionBridge = ((NativeAdSession) mediaEvents.adSession).sessionBridge;
                JsBridge.instance.publishMediaEvent(sessionBridge.webViewRef.get(), "firstQuartile", null);
                break;
            }
            case 3: {
                MediaEventTracker mediaEvents = this.mediaEvents;
                SessionChecks.checkSession((NativeAdSession) mediaEvents.adSession);
                SessionBridge sessionBridge = ((NativeAdSession) mediaEvents.adSession).sessionBridge;
                JsBridge.instance.publishMediaEvent(sessionBridge.webViewRef.get(), "midpoint", null);
                break;
            }
            case 4: {
                MediaEventTracker mediaEvents = this.mediaEvents;
                SessionChecks.checkSession((NativeAdSession) mediaEvents.adSession);
                SessionBridge sessionBridge = ((NativeAdSession) mediaEvents.adSession).sessionBridge;
                JsBridge.instance.publishMediaEvent(sessionBridge.webViewRef.get(), "thirdQuartile", null);
                break;
            }
        }

        // Recorded only when the session has started and the switch has run, so a queued bucket is
        // checked again when its Runnable runs.
        lastQuartile = currentQuartile;
    }

    @Override
    public final void onFullscreen(@NonNull FullscreenEvent event) {
        // Player view changes count only while an ad is playing and measurement is active; the
        // state is FULLSCREEN or NORMAL, taken from the event flag.
        if (!isOmidActive() || !adStarted) return;

        if (sessionStarted) {
            MediaEventTracker mediaEvents = this.mediaEvents;
            PlayerViewState state = event.getFullscreen() ? PlayerViewState.FULLSCREEN
                    : PlayerViewState.NORMAL;
            SessionChecks.checkSession((NativeAdSession) mediaEvents.adSession);
            JSONObject object = new JSONObject();
            OmidUtils.putSafely(object, "state", state);
            SessionBridge sessionBridge = ((NativeAdSession) mediaEvents.adSession).sessionBridge;
            JsBridge.instance.publishMediaEvent(sessionBridge.webViewRef.get(), "playerStateChange", object);
        } else {
            ((List) pendingActions.actions).add((Runnable) () -> onFullscreen(event));
        }
    }

    @Override
    public final void onMute(@NonNull MuteEvent event) {
        // Mute state is only updated on the started path; a queued call changes nothing until it
        // runs again.
        if (!isOmidActive() || !adStarted) return;

        if (sessionStarted) {
            // Muting reports volume 0; unmuting reports the stored player volume, for example 0.5
            // after a volume event of 50.
            muted = event.getMute();
            if (muted) {
                mediaEvents.volumeChange(0.0F);
            } else {
                mediaEvents.volumeChange(volume);
            }
        } else {
            ((List) pendingActions.actions).add((Runnable) () -> onMute(event));
        }
    }

    @Override
    public final void onVolume(@NonNull VolumeEvent event) {
        if (!isOmidActive() || !adStarted) return;

        if (sessionStarted) {
            // The event volume is a percentage turned into a fraction, so 50 becomes 0.5; while
            // muted it is stored but 0 is reported.
            volume = event.getVolume() / 100.0F;
            if (muted) {
                mediaEvents.volumeChange(0.0F);
            } else {
                mediaEvents.volumeChange(volume);
            }
        } else {
            ((List) pendingActions.actions).add((Runnable) () -> onVolume(event));
        }
    }

    /**
     * Reads the PlayerConfig from the event's a field, reloads the script if it is missing, resets
     * all per-ad state, then takes the mute, autostart and OMID settings from the config.
     */
    @Override
    public final void a(com.jwplayer.b.a.a.d_2 event) {
        PlayerConfig playerConfig = event.a;

        if (cylalixScript == null || cylalixScript.isEmpty()) {
            try {
                this.cylalixScript = RawResources.read(
                        context.getResources(), R.raw.cylalix_v1);
            } catch (Exception e) {
                e.printStackTrace();
                trackerReason = 3;
            }
        }

        // Runs after the reload so trackerReason reflects the script as now loaded, and before the
        // config reads so those values are not cleared.
        reset();

        muted = playerConfig.getMute();
        autoplay = playerConfig.getAutostart();

        AdvertisingConfig advertisingConfig = playerConfig.getAdvertisingConfig();
        // Only a VAST advertising config supplies an OmidConfig; any other client, or no config at
        // all, leaves omidConfig null and measurement off.
        if (advertisingConfig != null && advertisingConfig.getAdClient() == AdClient.VAST) {
            AdvertisingWithVastCustomizations vastConfig = (AdvertisingWithVastCustomizations) advertisingConfig;
            omidConfig = vastConfig.getOmidConfig();
        }
    }
}
