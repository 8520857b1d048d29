/*
 * Drives an embedded web player from the native side. The constructor stores its collaborators,
 * registers for cast and ready events, and runs setupPlayer when the config carries a playlist.
 * setupPlayer works out which entitlement-checked features the config uses, resets the shared
 * PlayerModel and related-playlist state, and rewrites IMA ad configs when that module is present.
 * It then sends a JSON setup script through WebScriptHost after marking the bridge not ready.
 * onReady sets ready again, replays the scripts queued in the meantime and records activity and
 * network details for analytics. onResume and onCast restore playback when the host resumes or
 * casting ends.
 */
package webbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import com.applovin.impl.adview.a0_2;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.ima.ImaAdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.ima.ImaVmapAdvertisingConfig;
import com.jwplayer.pub.api.events.CastEvent;
import com.jwplayer.pub.api.events.ReadyEvent;
import com.jwplayer.pub.api.events.listeners.CastingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.markers.CueMarker;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.views.ControlsContainerView;

import app.tasks2.ActionRunnable;
import welnonex.AdBreakTracker;
import welnonex.ImaSettingsMapper;
import analytics.AnalyticsConfig;
import analytics.AnalyticsTracker;
import analytics.NetworkStats;
import analytics.StatsReporter;
import app.entitlement.EntitlementChecker;
import app.entitlement.FeatureType;
import errors.ErrorReporter;
import app.events.BaseEventDispatcher;
import app.events.CastEventDispatcher;
import app.events.CompleteEventDispatcher;
import app.events.PlayerEventDispatcher;
import app.events.PlaylistEventDispatcher;
import app.events.SeekEventDispatcher;
import app.events.ViewableEventDispatcher;
import eventtypes.CastEventType;
import eventtypes.ErrorEventType;
import eventtypes.PlayerEventType;
import eventtypes.PlaylistEventType;
import intl.IntlStrings;
import language.DefaultLanguageProvider;
import language.LanguageProvider;
import modules.CastingModule;
import modules.ModuleLoader;
import app.pictureinpicture.PipController;
import playback.PlaybackAdapter;
import playlist.PlaylistStore;
import related.RelatedFeedLoader;
import related.RelatedPlaylistController;
import screen.ActivityResolver;
import session.SessionStore;
import settings.SdkSettings;
import tasks.BindLifecycleTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerController implements CastingEvents.OnCastListener, VideoPlayerEvents.OnReadyListener, AdsSettings {
    public final AnalyticsConfig analyticsConfig;

    /**
     * Created lazily on the first onReady and reused afterwards.
     */
    public AnalyticsTracker analyticsTracker;

    public final Context context;

    public com.jwplayer.cast.g_2 castManager;
    /**
     * While true, onResume skips the playbackBroker.b() call; onCast clears it when casting stops.
     */
    public boolean castPending;

    public RelatedPlaylistController relatedPlaylist;
    public final PlayerEventTrigger jsTrigger;
    public final androidx.lifecycle.h_2 lifecycle;

    public final com.jwplayer.api.c.a.q_2 jsonSerializer;
    public SdkSettings sdkSettings;
    public StatsReporter statsReporter;
    public final LanguageProvider languageProvider;
    public final Handler mainHandler;
    public final com.jwplayer.a.b.a_2 moduleRegistry;
    public final NetworkStats networkStats;
    public final PlayerEventDispatcher eventBus;
    public final PlayerModel playerModel;
    /**
     * Set true by onResume and read by onCast, so a cast ending is only acted on after the host
     * has resumed.
     */
    public boolean playerActive;
    /**
     * A snapshot of the model's state, taken each time onResume runs.
     */
    public PlayerState playerState;
    /**
     * When null, onResume neither posts its ActionRunnable nor calls playbackBroker.b().
     */
    public PipController pipState;
    public PlaylistStore playlistStore;
    public final JWPlayerView playerView;
    public ControlsContainerView controlsView;
    public final SessionStore sessionStore;
    public final com.jwplayer.a.e_2 playbackBroker;
    public final WebView webView;
    public final IntlStrings intlStrings;
    public final WebScriptHost webScripts;

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public PlayerController(Context context,
                                   androidx.lifecycle.h_2 lifecycle,
                                   Handler mainHandler,
                                   WebView webView,
                                   JWPlayerView playerView,
                                   PlayerConfig playerConfig,
                                   ErrorReporter errorReporter,
                                   CompleteEventDispatcher completeEventDispatcher,
                                   PlaylistEventDispatcher playlistEventDispatcher,
                                   SeekEventDispatcher seekEventDispatcher,
                                   ViewableEventDispatcher viewableEventDispatcher,
                                   PlayerEventDispatcher playerEventDispatcher,
                                   CastEventDispatcher castEventDispatcher,
                                   PlayerModel playerModel,
                                   SessionStore sessionStore,
                                   com.jwplayer.api.a_2 playerApiConfig,
                                   AnalyticsConfig analyticsConfig,
                                   SdkSettings sdkSettings,
                                   NetworkStats networkStats,
                                   StatsReporter statsReporter,
                                   IntlStrings intlStrings,
                                   LanguageProvider languageProvider,
                                   WebScriptHost webScripts,
                                   JsEventTrigger jsTrigger,
                                   ApiBridge apiBridge,
                                   AdStartEvent adStartEvent,
                                   AdEventCallback adEventCallback,
                                   com.jwplayer.api.c.a.q_2 jsonSerializer,
                                   PlaylistStore playlistStore,
                                   ControlsContainerView controlsContainerView,
                                   RelatedPlaylistController relatedPlaylistController,
                                   com.jwplayer.cast.g_2 castManager,
                                   com.jwplayer.a.b.a_2 moduleRegistry,
                                   PlaybackAdapter playbackAdapter,
                                   com.jwplayer.a.e_2 playbackBroker) {
        // The player starts inactive until onResume, and playerState starts IDLE until onResume
        // copies the model's state.
        this.playerActive = false;
        this.playerState = PlayerState.IDLE;
        this.context = context;
        this.lifecycle = lifecycle;
        this.mainHandler = mainHandler;
        this.webView = webView;
        this.playerView = playerView;
        this.eventBus = playerEventDispatcher;
        this.playerModel = playerModel;
        this.sessionStore = sessionStore;
        this.analyticsConfig = analyticsConfig;
        this.sdkSettings = sdkSettings;
        this.networkStats = networkStats;
        this.statsReporter = statsReporter;
        this.intlStrings = intlStrings;
        this.languageProvider = languageProvider;
        this.webScripts = webScripts;
        this.jsTrigger = jsTrigger;
        this.jsonSerializer = jsonSerializer;
        this.playlistStore = playlistStore;
        this.controlsView = controlsContainerView;
        this.relatedPlaylist = relatedPlaylistController;
        this.castManager = castManager;
        this.moduleRegistry = moduleRegistry;
        this.playbackBroker = playbackBroker;
        // Posted rather than run directly, so the binding runs later on the handler's thread,
        // after construction has finished.
        mainHandler.post(new BindLifecycleTask(this, lifecycle, 21));
        // These registrations are what cause onCast and onReady below to be called by the
        // dispatchers.
        castEventDispatcher.addListener(CastEventType.CAST, this);
        playerEventDispatcher.addListener(PlayerEventType.READY, this);
        // The tracker is constructed and not stored here, so anything it does must be set up by
        // its own constructor.
        new AdBreakTracker(lifecycle, mainHandler, playlistEventDispatcher);
        // Without a playlist nothing is set up now; setupPlayer can be called later with a
        // complete config.
        if (playerConfig.getPlaylist() != null) {
            setupPlayer(playerConfig);
        }
    }

    /**
     * Rebuilds the config, derives the feature list that gates the setup script, resets model and
     * related state, then serializes the config and sends or parks the setup call. Calling it
     * again replaces the previous setup.
     */
    public final void setupPlayer(PlayerConfig playerConfig) {
        boolean z = false;
        boolean z2 = false;
        boolean z3;
        boolean z4 = false;
        PlayerConfig.Builder build = new PlayerConfig.Builder(playerConfig);
        // When a cast manager exists and its a() check passes, the builder's playlist index is
        // overridden with the value read from it, so the rebuilt config starts at that item.
        if (castManager != null && castManager.a()) {
            build.playlistIndex(this.castManager.a.a());
        }
        PlayerConfig build2 = build.build();
        HashMap featureTiers = EntitlementChecker.featureTiers;
        LinkedList linkedList = new LinkedList();
        AdvertisingConfig advertisingConfig = build2.getAdvertisingConfig();
        List<PlaylistItem> playlist = build2.getPlaylist();
        // ADS is needed when a global advertising config exists or, failing that, when any
        // playlist item has its own ad schedule. The loop stops at the first match.
        if (advertisingConfig != null) {
            z = true;
        } else if (playlist != null) {
            Iterator it = playlist.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (((PlaylistItem) it.next()).getAdSchedule() != null) {
                        z = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (z) {
            linkedList.add(FeatureType.ADS);
        }
        // DRM is added when any playlist item carries a media DRM callback.
        List<PlaylistItem> playlist2 = build2.getPlaylist();
        if (playlist2 != null) {
            Iterator it2 = playlist2.iterator();
            while (true) {
                if (it2.hasNext()) {
                    if (((PlaylistItem) it2.next()).getMediaDrmCallback() != null) {
                        z2 = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (z2) {
            linkedList.add(FeatureType.DRM);
        }
        // IMA_DAI is added at most once: either because the global advertising config is a c_2
        // instance, or, only when that test fails, because some item has IMA DAI settings.
        // Example: a non-null advertising config that is not a c_2, plus one item with a DRM
        // callback, yields [ADS, DRM].
        if (build2.getAdvertisingConfig() == null || !(build2.getAdvertisingConfig() instanceof com.jwplayer.api.b.a.a.c_2)) {
            z3 = false;
        } else {
            linkedList.add(FeatureType.IMA_DAI);
            z3 = true;
        }
        if (!z3 && build2.getPlaylist() != null) {
            Iterator it3 = build2.getPlaylist().iterator();
            while (true) {
                if (it3.hasNext()) {
                    if (((PlaylistItem) it3.next()).getImaDaiSettings() != null) {
                        z4 = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (z4) {
            linkedList.add(FeatureType.IMA_DAI);
        }
        FeatureType[] featureTypeArr = (FeatureType[]) linkedList.toArray(new FeatureType[linkedList.size()]);
        // The bridge is marked not ready before anything else is sent, so scripts issued between
        // here and onReady are queued when their caller asks for queueing.
        this.webScripts.ready = false;
        this.playerModel.config = build2;
        ((PlaybackAdapter) this.moduleRegistry.a()).releasePlayer(true);
        PlayerModel playerModel2 = this.playerModel;
        Objects.requireNonNull(playerModel2);
        // Resets the model to a fresh-setup state. The playlist comes from the new config and the
        // index goes back to 0. currentItem is the first item only when the playlist is non-empty;
        // otherwise it stays null.
        playerModel2.state = PlayerState.IDLE;
        playerModel2.playlist = playerModel2.config.getPlaylist();
        playerModel2.currentItem = null;
        playerModel2.playlistIndex = 0;
        if (playerModel2.playlist != null) {
            if (playerModel2.playlist.size() > playerModel2.playlistIndex) {
                playerModel2.currentItem = playerModel2.playlist.get(playerModel2.playlistIndex);
            }
        }
        playerModel2.controlsDisplayed = playerModel2.config.getUiConfig().isPlayerControlsContainerDisplayed();
        playerModel2.muted = playerModel2.config.getMute();
        // Volume follows the mute flag: 0 when the config starts muted, otherwise 100.
        if (playerModel2.muted) {
            playerModel2.volume = 0;
        } else {
            playerModel2.volume = 100;
        }
        playerModel2.fullscreen = false;
        playerModel2.playbackRate = 1.0d;
        playerModel2.qualityLevels = null;
        playerModel2.audioTracks = null;
        playerModel2.captions = null;
        playerModel2.visualQuality = null;
        // -1 marks that no quality, audio track or captions track is selected yet.
        playerModel2.currentQuality = -1;
        playerModel2.currentAudioTrack = -1;
        playerModel2.currentCaptionsIndex = -1;
        playerModel2.position = 0.0d;
        playerModel2.duration = 0.0d;
        playerModel2.bufferPosition = 0.0d;
        playerModel2.adPosition = 0.0d;
        playerModel2.bufferPercent = 0;
        // Cleared first, so a config without related settings keeps nothing from an earlier setup.
        this.relatedPlaylist.relatedConfig = null;
        if (build2.getRelatedConfig() != null) {
            RelatedPlaylistController related = this.relatedPlaylist;
            RelatedConfig relatedConfig = build2.getRelatedConfig();
            ((RelatedFeedLoader) related.loaderHolder.loader).cancel();
            related.relatedConfig = relatedConfig;
            related.currentFile = related.relatedFile = relatedConfig.getFile();
            // Re-register the related playlist for error and playlist events
            BaseEventDispatcher errorEvents = related.errorEvents;
            ErrorEventType errorType = ErrorEventType.ERROR;
            // Removing before adding keeps repeated setupPlayer calls from registering the related
            // controller more than once for the same event.
            errorEvents.removeListener(errorType, related);
            BaseEventDispatcher playlistEvents = related.playlistEvents;
            PlaylistEventType itemType = PlaylistEventType.PLAYLIST_ITEM;
            playlistEvents.removeListener(itemType, related);
            BaseEventDispatcher playlistEvents2 = related.playlistEvents;
            PlaylistEventType playlistType = PlaylistEventType.PLAYLIST;
            playlistEvents2.removeListener(playlistType, related);
            related.errorEvents.addListener(errorType, related);
            related.playlistEvents.addListener(itemType, related);
            related.playlistEvents.addListener(playlistType, related);
            // The related controller starts inactive for the new setup.
            related.active = false;
        }
        CastingModule castingModule = CastingModule.IMA;
        // Availability is cached on the enum. Once a module's indicator class is found it is not
        // looked up again, while a missing one is looked up again on every setup.
        if (!castingModule.available) {
            castingModule.available = ModuleLoader.isPresent("com.jwplayer.modules.ImaModuleIndicator");
        }
        boolean z5 = castingModule.available;
        CastingModule castingModule2 = CastingModule.CHROMECAST;
        if (!castingModule2.available) {
            castingModule2.available = ModuleLoader.isPresent("com.jwplayer.modules.ChromecastModuleIndicator");
        }
        boolean z6 = castingModule2.available;
        if (z5) {
            // With the IMA module present, both IMA config kinds are rebuilt into b_2 and e_2
            // configs. The schedule or tag is carried over, along with the IMA SDK settings
            // converted by ImaSettingsMapper. Any other advertising config passes through
            // unchanged.
            if (build2.getAdvertisingConfig() instanceof ImaAdvertisingConfig) {
                ImaAdvertisingConfig imaAdvertisingConfig = (ImaAdvertisingConfig) build2.getAdvertisingConfig();
                com.jwplayer.api.b.a.a.b_2.a_2 imaBuilder = new com.jwplayer.api.b.a.a.b_2.a_2();
                imaBuilder.a = imaAdvertisingConfig.getSchedule();
                com.jwplayer.api.b.a.a.b_2.a_2 imaBuilder2 = imaBuilder.b(ImaSettingsMapper.convert(imaAdvertisingConfig.getImaSdkSettings()));
                com.jwplayer.api.b.a.a.b_2 imaConfig = new com.jwplayer.api.b.a.a.b_2(imaBuilder2, (byte) 0);
                build2 = new PlayerConfig.Builder(build2).advertisingConfig(imaConfig).build();
            } else if (build2.getAdvertisingConfig() instanceof ImaVmapAdvertisingConfig) {
                ImaVmapAdvertisingConfig imaVmapAdvertisingConfig = (ImaVmapAdvertisingConfig) build2.getAdvertisingConfig();
                com.jwplayer.api.b.a.a.e_2.a_2 vmapBuilder = new com.jwplayer.api.b.a.a.e_2.a_2();
                vmapBuilder.a = imaVmapAdvertisingConfig.getTag();
                com.jwplayer.api.b.a.a.e_2.a_2 vmapBuilder2 = vmapBuilder.b(ImaSettingsMapper.convert(imaVmapAdvertisingConfig.getImaSdkSettings()));
                build2 = new PlayerConfig.Builder(build2).advertisingConfig(new com.jwplayer.api.b.a.a.e_2(vmapBuilder2, (byte) 0)).build();
            }
        }
        AnalyticsConfig analyticsConfig2 = this.analyticsConfig;
        IntlStrings intlStrings2 = this.intlStrings;
        LanguageProvider languageProvider2 = this.languageProvider;
        com.jwplayer.api.c.a.q_2 jsonSerializer2 = this.jsonSerializer;
        // json is the main setup object. The plugins object holds a second serialization of the
        // same config under both IMA plugin keys when the IMA module is present, and a casting key
        // only when the casting module is present.
        JSONObject json = jsonSerializer2.toJson(build2);
        JSONObject jSONObject = new JSONObject();
        try {
            JSONObject json2 = jsonSerializer2.toJson(build2);
            jSONObject.put("internal", new JSONObject());
            jSONObject.put("related", new JSONObject());
            if (z5) {
                jSONObject.put("daiPluginSdk", json2);
                jSONObject.put("imaPluginSdk", json2);
            }
            if (z6) {
                jSONObject.put("casting", new JSONObject());
            }
            // The provider is only cast and null-checked; the language tag itself comes from the
            // device's default Locale.
            Objects.requireNonNull((DefaultLanguageProvider) languageProvider2);
            json.put("language", Locale.getDefault().toLanguageTag());
            json.put("intl", new com.jwplayer.api.c.a.m_2().toJson(intlStrings2));
            json.put("analytics", new com.jwplayer.api.c.a.f_2().toJson(analyticsConfig2));
            json.put("plugins", jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String setupCall = a0_2.b(com.bytedance.adsdk.lottie.a_2.b("playerInstance.setup(", json.toString(), ");"), "vpaidAdSkipWorkaround.registerCallback();");
        // SETUP is dispatched to native listeners with the final config before the setup script
        // runs or is parked.
        this.eventBus.dispatchEvent(PlayerEventType.SETUP, new com.jwplayer.b.a.a.d_2(this.playerView.getPlayer(), build2));
        WebScriptHost webScriptExecutor = this.webScripts;
        // Without edition info the setup call waits in the queue
        if (webScriptExecutor.editionInfo == null) {
            // This is a single slot, so a second setup before edition info arrives replaces the
            // first. The check matters because evaluateScript reads editionInfo.tier.
            webScriptExecutor.pendingQueue.setupScript = new PendingScript(setupCall, true, featureTypeArr);
        } else {
            // queueIfNotReady is false because ready was just cleared. Passing true would park the
            // setup script in the queue that only onReady drains.
            webScriptExecutor.evaluateScript(setupCall, true, false, featureTypeArr);
        }
    }

    /**
     * An empty list sends nothing. Otherwise the cues are serialized to a JSON array and sent as
     * playerInstance.setCues([...]); through the command sink's bridge, queued until ready. The
     * casts require jsTrigger to be a JsEventTrigger whose sink is a JsBridgeCommands; any other
     * implementation throws ClassCastException.
     */
    public final void setCues(List<CueMarker> list) {
        if (!list.isEmpty()) {
            JsBridgeCommands commandSink = (JsBridgeCommands) ((JsEventTrigger) this.jsTrigger).commandSink;
            Objects.requireNonNull(commandSink);
            commandSink.bridge.evaluateScript(String.format("playerInstance.%s", "setCues(" + new com.jwplayer.api.c.a.i_2().toJsonArray(list).toString() + ");"), true, true);
        }
    }

    public final void onResume() {
        this.playerActive = true;
        PlayerState playerState2 = this.playerModel.state;
        this.playerState = playerState2;
        if (this.webView != null) {
            // The condition holds when a PiP controller exists and the activity is not in
            // picture-in-picture. With no activity, an API level below 26, or PiP not allowed, the
            // activity counts as not in picture-in-picture.
            PipController pip = this.pipState;
            if (pip != null && (pip.activity != null && Build.VERSION.SDK_INT >= 26 && pip.isPipAllowed()
                    ? !pip.activity.isInPictureInPictureMode() : true)) {
                this.mainHandler.post(new ActionRunnable(this, 20));
            }
        }
        int i = Build.VERSION.SDK_INT;
        // Removes the stored mute key from the page's localStorage on every resume; the null
        // callback discards the result.
        this.webView.evaluateJavascript("localStorage.removeItem('jwplayer.mute');", null);
        // While a cast is pending, the broker's b() call is skipped. onCast later clears the flag
        // and runs onResume again.
        if (!this.castPending) {
            PipController pip2 = this.pipState;
            if (pip2 != null && (pip2.activity != null && i >= 26 && pip2.isPipAllowed()
                    ? !pip2.activity.isInPictureInPictureMode() : true)) {
                this.playbackBroker.b();
            }
        }
    }

    @Override
    public final void onCast(CastEvent castEvent) {
        // Acts only when the host has resumed and the event reports casting inactive; otherwise
        // nothing changes.
        if (this.playerActive && !castEvent.isActive()) {
            this.castPending = false;
            onResume();
        }
    }

    @Override
    public final void onReady(ReadyEvent readyEvent) {
        // ready is set before the replay loop, so each replayed script, passed with
        // queueIfNotReady true, runs instead of going back into the queue.
        this.webScripts.ready = true;
        // 0 is View.VISIBLE.
        this.controlsView.setVisibility(0);
        PendingScriptQueue pendingScriptQueue = this.webScripts.pendingQueue;
        for (PendingScript pendingScript : pendingScriptQueue.scripts) {
            pendingScriptQueue.bridge.evaluateScript(pendingScript.script, pendingScript.checkEntitlement, true, pendingScript.features);
        }
        // Cleared after the loop, so each queued script is replayed once.
        pendingScriptQueue.scripts.clear();
        Context mcContext = this.context;
        // Activity details are recorded only when the context is an Activity.
        if (mcContext instanceof Activity) {
            this.networkStats.setActivityInfo(ActivityResolver.describe(ActivityResolver.resolve((Activity) mcContext)));
        }
        if (this.analyticsTracker == null) {
            this.analyticsTracker = new AnalyticsTracker(this.context, this.lifecycle, this.mainHandler, this.networkStats);
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
        // Classify the active network, then report its connection code
        int i = 0;
        // Raw ConnectivityManager types are grouped. No active network gives 0. TYPE_MOBILE (0)
        // and the mobile variants 4 and 5 give 2. TYPE_WIFI (1) gives 3, and any other type gives
        // 1.
        if (activeNetworkInfo != null) {
            int type = activeNetworkInfo.getType();
            if (type != 0) {
                if (type != 1) {
                    if (type != 4 && type != 5) {
                        i = 1;
                    } else {
                        i = 2;
                    }
                } else {
                    i = 3;
                }
            } else {
                i = 2;
            }
        }
        // The group is then mapped to the reported code: 1→0, 2→3, 3→2, 0→1. Example: Wi-Fi gives
        // group 3 and then setConnectionType(2).
        if (i == 1) {
            this.networkStats.setConnectionType(0);
        } else if (i != 2) {
            if (i != 3) {
                this.networkStats.setConnectionType(1);
            } else {
                this.networkStats.setConnectionType(2);
            }
        } else {
            this.networkStats.setConnectionType(3);
        }
        StatsReporter statsReporter2 = this.statsReporter;
        // Skipped when no reporter was supplied.
        if (statsReporter2 != null) {
            statsReporter2.sender.send("se");
        }
    }
}
