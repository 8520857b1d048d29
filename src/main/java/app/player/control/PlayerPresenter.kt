/*
 * Connects a native player view with a web player instance, sending JavaScript through a gated
 * bridge and reacting to host lifecycle and view events. The constructor registers with the
 * lifecycle, view, setup and cue dispatchers, and may run setupPlayer straight away. setupPlayer
 * turns a PlayerConfig into a playerInstance.setup script. That script is sent at once or held
 * until the bridge has a key state; onResume marks the bridge ready and replays its queued calls.
 * pause, restart and onPlaylistItem all go through resetState, which records pendingResume and a
 * state snapshot that stop reads and then clears.
 */
package app.player.control

import adconfig.SingularConfigManager
import player.ads.PlayerAdsPresenter
import app.playback3.PlayerController as AnalyticsTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import androidx.media3.exoplayer.analytics.PostedAction
import androidx.media3.exoplayer.video.TargetRunnable
import app.actionkind.SetupEvent
import app.callbacks2.LifecycleEvent
import app.callbacks2.Pausable
import app.callbacks2.Releasable
import app.callbacks2.Restartable
import app.callbacks2.Stoppable
import app.dispatch.LevelDispatcher as CoroutineService
import app.dispatch.ErrorDispatcher
import app.dispatch.FlagDispatcher
import app.dispatch.GroupEventDispatcher
import app.dispatch.ViewEventDispatcher
import app.event.BooleanEvent
import app.event.LoopEvent
import app.event.SkipEvent
import app.entitlement.FeatureType
import app.license.RequiredFeatures
import app.listener2.AdResponseProcessor
import app.listener2.BannerService
import app.media.util.AdRequestBuilder
import player.core.PlayerController
import app.related.RelatedData as CastController
import app.webbridge.CueBridge
import app.webbridge.ReadyCallback
import bridge.WebBridge
import com.bugsnag.android.z_2
import com.jwplayer.lifecycle.LifecycleEventDispatcher
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.view.JWPlayerView
import com.jwplayer.ui.views.ControlsContainerView
import configprovider.ConfigProvider
import contextprovider.ContextProvider
import app.cues.Cue
import device.orientation.OrientationHelper as PeldeRo
import device.orientation.OrientationListener
import device.orientation.PlayerEventTrigger
import device.orientation.TelemetryController
import device.orientation.TtffReporter
import app.holder.BindingHolder
import fullscreen.FullscreenChangeTask
import moduleprovider.ModuleProvider
import modules.ModuleFlag
import modules.ModuleProbe
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import playback.PlayerState2
import app.eventtype.LifecycleEventType
import app.eventtype.PlaybackEventType
import app.eventtype.PlaylistEvent
import app.eventtype.ViewEventType as FullscreenEventType
import eventtypes.CastEventType as ViewEventType
import playermodule.PlayerModule
import playlistsetup.ConfigTransformer
import playlistsetup.PlaylistCollector
import web.WebPlayer as PlayerWebView
import java.util.ArrayList

/**
 * playerConfig, coroutineService and viewDispatcher are used only during construction and are not
 * kept as properties.
 */
@SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
class PlayerPresenter(
    val context: Context,
    val lifecycleDispatcher: LifecycleEventDispatcher,
    val mainHandler: Handler,
    val webView: PlayerWebView,
    val playerView: JWPlayerView,
    playerConfig: PlayerConfig,
    val eventDispatcher: ErrorDispatcher,
    coroutineService: CoroutineService,
    val setupDispatcher: GroupEventDispatcher,
    viewDispatcher: ViewEventDispatcher,
    val primaryDispatcher: FlagDispatcher,
    val secondaryDispatcher: FlagDispatcher,
    @JvmField val playlist: PlayerStateTracker,
    val fullscreenHolder: BindingHolder,
    val peldeRo: PeldeRo,
    val orientationHelper: PlayerEventTrigger,
    val connectionTracker: TtffReporter,
    val configProvider: ConfigProvider,
    val scopeProvider: ContextProvider,
    @JvmField val webBridge: EditionGatedPlayer,
    val scriptHolder: WebBridge,
    val adsProvider: SingularConfigManager,
    @JvmField val listenerRegistry: CueBridge,
    val controlsView: ControlsContainerView,
    val castController: CastController,
    @JvmField val moduleChecker: com.jwplayer.a.g_2?,
    @JvmField val moduleProvider: ModuleProvider,
    val analyticsTracker: AnalyticsTracker,
) : Releasable, Pausable, Stoppable, Restartable, BannerService, AdResponseProcessor,
    ReadyCallback {
    /**
     * Snapshot of the playlist tracker's state taken by resetState; stop compares it with PLAYING
     * and then returns it to IDLE.
     */
    var playerState: PlayerState2
    /**
     * Set back to 0 by stop; resetState skips the analytics pause when this equals 3.
     */
    var retryCount: Int = 0
    /**
     * Created on the first onResume and then kept, so later resumes do not register a second
     * orientation listener.
     */
    var lifecycleObserver: TelemetryController? = null
    /**
     * True from a resetState until the next stop; while true, an onPlaylistItem with a false flag
     * runs resetState again.
     */
    var pendingResume: Boolean = false
    /**
     * resetState posts main-thread work and pauses analytics only while this is non-null.
     */
    var pendingTask: PlayerAdsPresenter? = null

    init {
        playerState = PlayerState2.IDLE
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this)
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_RESUME, this)
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_STOP, this)
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this)
        viewDispatcher.addListener(ViewEventType.VISIBILITY, this)
        setupDispatcher.addListener(LifecycleEventType.READY, this)
        // Added to the buffering-cue listeners here; release removes it again.
        listenerRegistry.bufferingCues.add(this)
        // A separate collector gathers playlist items from the coroutine service and also receives
        // the destroy event.
        val playlistCollector = PlaylistCollector()
        playlistCollector.items = ArrayList()
        playlistCollector.scope = coroutineService
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_DESTROY, playlistCollector)
        coroutineService.addListener(PlaylistEvent.PLAYLIST_ITEM, playlistCollector)
        // Setup runs at construction only when the config's l is non-null; otherwise no setup
        // script is sent until setupPlayer is called.
        if (playerConfig.l != null) {
            this.setupPlayer(playerConfig)
        }
    }

    /**
     * Serializes the cues to a JSON array and sends it twice through the gated bridge: once to
     * playerInstance.setCues and once, as a quoted string, to WebResultHandler.getCues. An empty
     * list sends nothing.
     */
    fun sendCues(list: MutableList<Cue?>) {
        if (!list.isEmpty()) {
            val client = scriptHolder.scriptTarget as z_2
            val cueArray = JSONArray()
            for (cue: Cue? in list) {
                var cueJson: JSONObject? = null
                // A null cue is still appended as a null entry, so positions in the array match
                // the input list.
                if (cue != null) {
                    cueJson = JSONObject()
                    // begin is always written, while putOpt omits end, text or cueType when the
                    // value is null. If a put throws, the exception is printed and the partly
                    // filled object is still added.
                    try {
                        cueJson.put("begin", cue.begin)
                        cueJson.putOpt("end", cue.end)
                        cueJson.putOpt("text", cue.text)
                        cueJson.putOpt("cueType", cue.cueType)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                cueArray.put(cueJson)
            }
            // Example: one cue with begin 1.5 and text "Hi" gives
            // playerInstance.setCues([{"begin":1.5,"text":"Hi"}]);
            val script = "playerInstance." + "setCues(" + cueArray.toString() + ");"
            val features = emptyArray<FeatureType>()
            val bridge = client.b as EditionGatedPlayer
            bridge.invokeGated(script, true, *features)
            // JSONObject.quote wraps the array text in an escaped string literal, so this handler
            // receives a string rather than an array.
            bridge.invokeGated("WebResultHandler.getCues(" + JSONObject.quote(cueArray.toString()) + ")", true)
        }
    }

    fun setFullscreen(fullscreen: Boolean) {
        val holder = fullscreenHolder
        // The change task is posted only when a binding exists and the value actually changes, so
        // repeated calls with the same value post nothing.
        if (holder.binding != null && fullscreen != holder.fullscreen) {
            holder.fullscreen = fullscreen
            val changeTask = FullscreenChangeTask(holder, fullscreen)
            holder.handler.post(changeTask)
        }
        // Each flag dispatcher gets its own LoopEvent for FULLSCREEN, but only while the native
        // controller reports ERROR.
        if ((playerView.getPlayer() as PlayerController).playerState.playerState == PlayerState2.ERROR) {
            val eventType = FullscreenEventType.FULLSCREEN
            val loopEvent = LoopEvent(playerView.getPlayer(), fullscreen)
            primaryDispatcher.postEvent(eventType, loopEvent)
            val loopEvent2 = LoopEvent(playerView.getPlayer(), fullscreen)
            secondaryDispatcher.postEvent(eventType, loopEvent2)
        }
        val client = scriptHolder.scriptTarget as z_2
        // The web player is told on every call, whatever the checks above decided; for example,
        // true gives playerInstance.set('fullscreen', true);
        val script = "playerInstance.set('fullscreen', " + fullscreen + ");"
        val features = emptyArray<FeatureType>()
        (client.b as EditionGatedPlayer).invokeGated(script, true, *features)
    }

    /**
     * Shared by pause, restart and onPlaylistItem. It marks a resume as pending, snapshots the
     * playlist tracker's state and removes the stored mute key from the web view's localStorage on
     * every call.
     */
    fun resetState() {
        pendingResume = true
        playerState = playlist.playerState
        val view = webView
        if (pendingTask != null) {
            val task = PostedAction(this, 17)
            mainHandler.post(task)
        }
        view.evaluateJavascript("localStorage.removeItem('jwplayer.mute');", null)
        // The analytics pause needs pendingTask to be set and is skipped when retryCount is 3.
        if (pendingTask != null && retryCount != 3) {
            analyticsTracker.pause()
        }
    }

    /**
     * Rebuilds the web player from a copy of the config after resetting the module, the playlist
     * and the cast ad state. The bridge is marked not ready first and stays that way until
     * onResume sets it again.
     */
    fun setupPlayer(playerConfig: PlayerConfig) {
        val playerConfigBuilder = PlayerConfig.Builder(playerConfig)
        // The copy is changed only when a module checker exists and its a() returns true.
        if (moduleChecker != null && moduleChecker.a()) {
            playerConfigBuilder.b(moduleChecker.a.a())
        }
        val build: PlayerConfig = playerConfigBuilder.build()
        // Features are computed before the IMA transform, and this same set gates the setup call.
        val features = RequiredFeatures.requiredFeatures(build)
        webBridge.ready = false
        playlist.config = build
        (moduleProvider.get() as PlayerModule).reset()
        playlist.reset()
        castController.ads = null
        if (build.a() != null) {
            castController.setCastConfig(build.a())
        }
        // Each flag is probed by class lookup only while it is false. Once true it stays true,
        // while a false result is probed again on the next setup.
        val ima = ModuleFlag.IMA
        if (!ima.enabled) {
            ima.enabled = ModuleProbe.isClassAvailable("com.jwplayer.modules.ImaModuleIndicator")
        }
        val enabled = ima.enabled
        val chromecast = ModuleFlag.CHROMECAST
        if (!chromecast.enabled) {
            chromecast.enabled = ModuleProbe.isClassAvailable("com.jwplayer.modules.ChromecastModuleIndicator")
        }
        val enabled2 = chromecast.enabled
        var playerConfig2 = build
        // When IMA is available, the transformed config feeds both the script and the SETUP event.
        if (enabled) {
            playerConfig2 = ConfigTransformer.transform(build)
        }
        val setupScript = (
                "playerInstance.setup(" +
                AdRequestBuilder.build(
                    playerConfig2,
                    peldeRo,
                    configProvider,
                    scopeProvider,
                    adsProvider,
                    enabled,
                    enabled2
                ) +
                ");" +
            "vpaidAdSkipWorkaround.registerCallback();"
        )
        // The SETUP event is posted before the script is sent or queued, so listeners get the
        // config even if the web side has no key state yet.
        setupDispatcher.postEvent(LifecycleEventType.SETUP, SetupEvent(playerView.getPlayer(), playerConfig2))
        val bridge = webBridge
        // Only one deferred setup is kept, because a later call made before the key state exists
        // replaces the earlier one in extra.
        if (bridge.keyState == null) {
            // Not loaded yet: keep the setup call until the bridge is ready
            bridge.pendingCalls.extra = PendingCall(setupScript, *features)
        } else {
            // Sent with the flag false, unlike the cue, fullscreen and replayed calls, which all
            // pass true.
            bridge.invokeGated(setupScript, false, *features)
        }
    }

    /**
     * Posts its cleanup to the main handler. If a pause was recorded while the snapshot was
     * PLAYING, it calls play on the analytics tracker, then returns all pause bookkeeping to its
     * initial values.
     */
    override fun stop() {
        val task = AdErrorMapper(this, 0)
        mainHandler.post(task)
        if (pendingResume && playerState == PlayerState2.PLAYING) {
            analyticsTracker.play()
        }
        pendingResume = false
        playerState = PlayerState2.IDLE
        retryCount = 0
    }

    /**
     * Cue callbacks stop at once; the rest of the release runs later on the main handler.
     */
    override fun release() {
        listenerRegistry.bufferingCues.remove(this)
        val task = TargetRunnable(this, 26)
        mainHandler.post(task)
    }

    override fun pause() {
        resetState()
    }

    /**
     * Ignored unless a pause is pending; in that case a false flag reruns resetState and refreshes
     * the state snapshot.
     */
    override fun onPlaylistItem(booleanEvent: BooleanEvent) {
        if (pendingResume && !booleanEvent.flag) {
            resetState()
        }
    }

    override fun restart() {
        resetState()
    }

    /**
     * Reports buffering to the error dispatcher as a SkipEvent for the current player.
     */
    override fun onReady() {
        val eventType = PlaybackEventType.BUFFER
        val skipEvent = SkipEvent(playerView.getPlayer())
        eventDispatcher.postEvent(eventType, skipEvent)
    }

    /**
     * Makes the web bridge usable again and flushes its queued calls. It then refreshes
     * orientation, telemetry and connection type before finishing the "se" event.
     */
    override fun onResume() {
        val bridge = webBridge
        bridge.ready = true
        // 0 is View.VISIBLE, so the controls reappear on every resume.
        controlsView.setVisibility(0)
        val loader = bridge.pendingCalls
        // Queued calls are replayed in insertion order with the flag true. The list is cleared
        // only after the loop, so it is not changed while being iterated.
        for (pendingCall in loader.pendingCalls as ArrayList<PendingCall>) {
            val script = pendingCall.name
            val callbacks = pendingCall.callbacks
            (loader.owner as EditionGatedPlayer).invokeGated(script, true, *callbacks)
        }
        (loader.pendingCalls as ArrayList<*>).clear()
        val context1 = context
        // Orientation is read only from an Activity context; any other context leaves it
        // unchanged.
        if (context1 is Activity) {
            orientationHelper.setOrientation(
                kotlin.jvm.internal.g_2.a(
                    kotlin.jvm.internal.g_2.b(
                        context1
                    )
                )
            )
        }
        // It is built once, observes destroy and owns an orientation listener that is enabled
        // straight away, with mode starting at -1.
        if (lifecycleObserver == null) {
            val telemetryController = TelemetryController()
            telemetryController.mode = -1
            telemetryController.context = context1
            telemetryController.trigger = orientationHelper
            lifecycleDispatcher.addObserver(LifecycleEvent.ON_DESTROY, telemetryController)
            val orientationListener = OrientationListener(telemetryController, context1)
            telemetryController.scheduler = orientationListener
            orientationListener.enable()
            lifecycleObserver = telemetryController
        }
        // With no active network, connectionType stays 0.
        val activeNetworkInfo: NetworkInfo? =
            (context1.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
        var connectionType = 0
        if (activeNetworkInfo != null) {
            // Type 1 gives 3, types 0, 4 and 5 give 2, and any other type gives 1.
            val type = activeNetworkInfo.getType()
            if (type != 0) {
                if (type == 1) {
                    connectionType = 3
                } else if (type == 4 || type == 5) {
                    connectionType = 2
                } else {
                    connectionType = 1
                }
            } else {
                connectionType = 2
            }
        }
        // The internal code is remapped so that 1 becomes 0, 2 becomes 3, 3 becomes 2 and 0
        // becomes 1. For example, network type 1 leads to setConnectionType(2), and no network
        // leads to setConnectionType(1).
        if (connectionType != 1) {
            if (connectionType != 2) {
                if (connectionType != 3) {
                    orientationHelper.setConnectionType(1)
                } else {
                    orientationHelper.setConnectionType(2)
                }
            } else {
                orientationHelper.setConnectionType(3)
            }
        } else {
            orientationHelper.setConnectionType(0)
        }
        // Finishing "se" last means it closes after the bridge replay and the device checks in
        // this method.
        connectionTracker.tracker.finishEvent("se")
    }

}
