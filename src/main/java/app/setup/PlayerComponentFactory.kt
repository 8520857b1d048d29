/*
 * Builds player controllers from one shared set of dependencies. createPlayers calls createPlayer
 * three times with identical arguments, then constructs a PlayerJsBridge around each resulting
 * ControllerState. createPlayer builds the per-player objects in dependency order: reporters and
 * holders first, then the host, then the ControllerState that takes them all. The caller's
 * listener list is shared and grows by two entries per player, handler then controller, so one
 * createPlayers call appends six entries in index order.
 */
package app.setup

import android.content.Context
import android.os.Handler
import androidx.leanback.widget.d0_2
import app.collections.HlsMetadataHandler as HlsMetadataHandlerImpl
import app.collections.LongList
import app.collections.CueScheduler as PlayerCaptionManager
import app.collections.PlayerHolder
import app.config2.PlayerConfigProvider
import app.context.ContextHolder as ContextProvider
import app.controls.ControlSettings
import app.dispatch.SelectionDispatcher
import app.playback.PlayerHost as InternalPlayerImpl
import app.player.control.ProgressReporter as CallbackWrapper
import app.player.control.PlayerStateTracker
import app.player.control.PluginComponents
import app.player.parse.ParserSet
import app.player.parse.PluginRegistry
import app.player2.PlayerBridge
import app.player4.ExoPlayerHolder
import app.session.SessionState
import com.jwplayer.lifecycle.LifecycleEventDispatcher
import com.jwplayer.pub.view.JWPlayerView
import com.longtailvideo.jwplayer.f.c.a_2
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl
import device.orientation.TtffReporter
import java.util.ArrayList
import playback.Listenable
import kotlin.jvm.internal.g_2
import player.bridge.ControllerState
import player.bridge.PlayerJsBridge
import player.bridge.SetupListener
import web.WebPlayer as PermissionDialogController

/** Builds three player controllers and binds each one to a [PlayerJsBridge] under its index. */
fun createPlayers(
    playerConfig: LifecycleEventDispatcher,
    activity: PermissionDialogController,
    mainHandler: Handler,
    context: Context,
    playerViewFactory: JWPlayerView,
    normalizeConfigs: ExoPlayerSettingImpl,
    parsers: PluginComponents,
    playerHolder: PlayerStateTracker,
    dataSourceHolder: PlayerHolder,
    trackerProvider: TtffReporter,
    playerErrorReporter: LongList,
    sdkVersion: Boolean,
    hlsMetadataHandler: ArrayList<Listenable.Listener?>,
    playerEventDispatcher: PlayerBridge,
    boundAction: SetupListener,
    mediaRouteManager: SelectionDispatcher,
    adsManager: a_2,
    playerConfigProvider: PlayerConfigProvider
    ): ArrayList<Any> {
    // The capacity matches the three passes of the loop below, and the list holds ControllerState
    // values at positions 0, 1 and 2.
    val players = ArrayList<Any>(3)
    // playerId is both the bridge's index and the controller's position in the returned list.
    for (playerId in 0..2) {
        // Every argument is the same object on each pass, so handler, parsers, holders and the
        // listener list are shared by all three controllers; only objects built inside
        // createPlayer are per-player.
        val playerComponents = createPlayer(
            playerConfig = playerConfig,
            mainHandler = mainHandler,
            context = context,
            playerViewFactory = playerViewFactory,
            normalizeConfigs = normalizeConfigs,
            parsers = parsers,
            playerHolder = playerHolder,
            dataSourceHolder = dataSourceHolder,
            trackerProvider = trackerProvider,
            playerErrorReporter = playerErrorReporter,
            sdkVersionBoolean = sdkVersion,
            hlsMetadataHandler = hlsMetadataHandler,
            playerEventDispatcher = playerEventDispatcher,
            boundAction = boundAction,
            mediaRouteManager = mediaRouteManager,
            videoSurface = adsManager,
            playerConfigProvider = playerConfigProvider,
        )
        // Built after createPlayer returns, so the bridge always receives a fully constructed
        // controller.
        PlayerJsBridge(
            mainHandler,
            playerComponents,
            playerId,
            activity,
        )
        // The returned list holds the controllers, not the bridges.
        players.add(playerComponents)
    }
    return players
}

/**
 * Wires one controller from the provider and source parsers; the metadata handler and the
 * controller are both added to [hlsMetadataHandler].
 */
fun createPlayer(
    playerConfig: LifecycleEventDispatcher,
    mainHandler: Handler,
    context: Context,
    playerViewFactory: JWPlayerView,
    normalizeConfigs: ExoPlayerSettingImpl,
    parsers: PluginComponents,
    playerHolder: PlayerStateTracker,
    dataSourceHolder: PlayerHolder,
    trackerProvider: TtffReporter,
    playerErrorReporter: LongList,
    sdkVersionBoolean: Boolean,
    hlsMetadataHandler: ArrayList<Listenable.Listener?>,
    playerEventDispatcher: PlayerBridge,
    boundAction: SetupListener,
    mediaRouteManager: SelectionDispatcher,
    videoSurface: a_2,
    playerConfigProvider: PlayerConfigProvider
): ControllerState {
    val views = g_2.z()
    val contextProviderImpl = ContextProvider(context)
    // An `as` cast throws ClassCastException when owner is not a ParserSet, and the same holds for
    // extra on the next line.
    val providerParsers = parsers.owner as ParserSet
    val sourceParsers = parsers.extra as ParserSet
    // ParserSet's field names do not follow the dispatchers they hold; each read below names the
    // field of the type its constructor takes (ProgressReporter, CueScheduler, HlsMetadataHandler,
    // PlayerHost).
    // Quality updates come from both parser sets; data, playback and progress only from the
    // provider set.
    val callbackWrapper = CallbackWrapper(
        mainHandler,
        arrayOf(providerParsers.qualityParser, sourceParsers.qualityParser),
        providerParsers.dataParser,
        providerParsers.captionParser,
        providerParsers.cueParser
    )
    // Built before PlayerHost, which takes this holder as a constructor argument.
    val exoPlayerHolder = ExoPlayerHolder(
        context,
        playerViewFactory,
        mainHandler,
        playerHolder,
        0
    )
    // Media updates come from both parser sets, while errors, cues and captions come only from the
    // provider set. The same instance is later handed to both the metadata handler and
    // ControllerState.
    val captionManager = PlayerCaptionManager(
        providerParsers.mediaParser,
        sourceParsers.mediaParser,
        providerParsers.errorParser,
        providerParsers.cueParser,
        providerParsers.captionParser
    )
    // Must follow captionManager, which it takes as an argument. playerErrorReporter is the same
    // object for all three players.
    val hlsMetadataHandlerImpl = HlsMetadataHandlerImpl(
        providerParsers.bufferParser,
        providerParsers.qualityParser,
        captionManager,
        playerErrorReporter,
        d0_2()
    )
    // Added before the controller, so each player contributes its handler first and then its
    // controller.
    hlsMetadataHandler.add(hlsMetadataHandlerImpl)
    // Receives only provider-set parsers for data, seek and state, plus just the tracker from
    // trackerProvider; ControllerState gets the whole trackerProvider as well.
    val player = InternalPlayerImpl(
        context,
        playerConfig,
        playerViewFactory,
        mainHandler,
        playerHolder,
        normalizeConfigs,
        providerParsers.dataParser,
        providerParsers.seekParser,
        providerParsers.stateParser,
        exoPlayerHolder,
        trackerProvider.tracker,
        playerConfigProvider,
    )
    // A fresh ControlSettings and SessionState are created for every controller, so these are
    // never shared between players.
    val controlSettings = ControlSettings()
    val sessionState = SessionState()
    // Throws ClassCastException when pendingCalls is not a PluginRegistry.
    val pluginRegistry = parsers.pendingCalls as PluginRegistry
    // The registry fields are passed in the order secondary, primary, tertiary. The flag is
    // inverted, so sdkVersion true arrives as false. Fullscreen parsers come from both sets.
    val controllerState = ControllerState(
        contextProviderImpl,
        playerConfig,
        mainHandler,
        player,
        playerHolder,
        pluginRegistry.secondary,
        trackerProvider,
        hlsMetadataHandlerImpl,
        pluginRegistry.primary,
        pluginRegistry.tertiary,
        views,
        dataSourceHolder,
        !sdkVersionBoolean,
        videoSurface,
        controlSettings,
        providerParsers.fullscreenParser,
        sourceParsers.fullscreenParser,
        callbackWrapper,
        playerEventDispatcher,
        sessionState,
        boundAction,
        mediaRouteManager,
        captionManager
    )
    // Added after this player's metadata handler.
    hlsMetadataHandler.add(controllerState)
    return controllerState
}
