/*
 * Assembles a player controller for a player view in one long sequence that must end on the main
 * thread. Seventeen event groups are each built as a parser, a handler and a primary/secondary
 * pair of dispatchers. The handlers go into a PluginRegistry and the dispatchers into two
 * EventDispatcherSets. The cast, presenter, ads and controls components that follow are then wired
 * to those dispatchers, and several of them share one listeners list. Order matters because each
 * constructor takes objects built earlier, and every listener collected along the way receives
 * onAttached with the finished controller once the view is bound.
 */
package app.setup

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.activity.j0_2
import androidx.lifecycle.LifecycleOwner
import androidx.mediarouter.media.MediaRouter
import app.callbacks.TrackLabelFormatter
import app.callbacks.WebVttCaptionController
import app.bridge.PlayerPair as PlayerStateWatcher
import app.ads.bridge.ThumbnailCache
import app.player.state.PlayerStateTracker as PlaybackStateMonitor
import app.content.ContentProgressAdapter
import ads.view.layout.SingleSegmentAdapter
import adconfig.SingularConfigManager as ImaHolderFactory
import app.script.PlayerScriptBridge
import app.callbacks2.LifecycleEvent
import app.player2.PlayerBridge
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.SessionManager
import com.jwplayer.a.f_2
import com.jwplayer.lifecycle.LifecycleEventDispatcher
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.view.JWPlayerView
import com.jwplayer.ui.views.ControlsContainerView
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl
import playback.Listenable
import checks.Checks
import contextprovider.ContextProvider
import player.ContextProvider as TrackerContextProvider
import app.context.ContextHolder
import injection.Dependencies
import app.resources.ResourceManager as AdBreakTracker
import player.ads.PlayerAdsPresenter
import app.related.RelatedJsBridge as RelatedClickPayload
import app.related.RelatedData as RelatedHostService
import app.related.RelatedClickPayload as RelatedJsBridge
import device.orientation.DeviceInfoCollector
import device.orientation.PlayerEventTrigger as PlayerAnalytics
import device.orientation.TtffReporter as PlayerEventTrigger
import device.orientation.TelemetryTracker
import app.collections.LongList as PlayerHolder
import app.collections.SourceObserver as PlaylistBinder
import app.collections.PlayerHolder as SourceObserver
import app.ads5.AdSdkType
import app.ads5.ClassProbe
import app.ads5.AdViewController as ModuleInitializer
import bridge.WebBridge
import kotlin.jvm.internal.g_2
import le.BindingArgs
import configprovider.ConfigProvider as TextStyleCache
import app.loader.MintegralLoader as PlayerSettingsBinder
import app.player.control.ActivityVolumeController
import app.player.control.CrashReportingBinder
import app.player.control.EditionGatedPlayer
import app.player.control.PlayerPresenter
import app.player.control.PlayerStateTracker
import app.player.control.PluginComponents
import app.playback.PlayerHost
import app.playback.ViewabilityTracker2 as ViewabilityTracker
import app.dispatch.AdEventDispatcher
import app.dispatch.PlaybackEventDispatcher as AudioEventDispatcher
import app.dispatch.ConfigEventDispatcher as BufferEventDispatcher
import app.dispatch.PlaylistEventDispatcher as CaptionsEventDispatcher
import app.dispatch.ViewEventDispatcher as CastEventDispatcher
import app.dispatch.MediaEventDispatcher as ControlsEventDispatcher
import app.dispatch.GroupEventDispatcher as GeneralEventDispatcher
import app.dispatch.SelectionDispatcher as InternalEventDispatcher
import app.dispatch.ErrorDispatcher as ModeDispatcher
import app.dispatch.ModeDispatcher as PipEventDispatcher
import app.dispatch.LevelDispatcher as PlaylistEventDispatcher
import app.dispatch.ProgressDispatcher
import app.dispatch.FlagDispatcher as ResizeEventDispatcher
import app.dispatch.SignalDispatcher as SeekEventDispatcher
import app.dispatch.StateDispatcher
import app.dispatch.StatusDispatcher
import app.dispatch.BooleanStateDispatcher as ViewabilityEventDispatcher
import app.dispatch.ResultDispatcher as VolumeEventDispatcher
import player.core.PlayerController
import player.core.SharedPlayerState
import app.eventtype.AdEventType
import eventtypes.AudioTrackEventType as AudioEventType
import eventtypes.BufferEventType
import eventtype.ControlEvent as CaptionsEventType
import eventtypes.CastEventType
import app.eventtype.MediaEvent as ControlsEventType
import app.eventtype.LifecycleEventType as GeneralEventType
import app.eventtype.StateEventType as PipEventType
import app.eventtype.PlaylistEvent
import app.eventtype.ViewEventType as ResizeEventType
import app.eventtype.TimeEventType as SeekEventType
import pf.ContentEvents as ViewabilityEventType
import app.eventtype.VolumeEventType
import qd.ImaAdCache
import app.services.ClassService as ImaAdSettings
import bus.EventBus as ImaLogger
import qd.ImaSettings
import app.player.parse.AdEventParser
import app.player.parse.TrackEventParser as AudioEventParser
import app.player.parse.BufferEventParser
import app.player.parse.TrackListEventParser as CaptionsEventParser
import app.player.parse.DeviceEventParser as CastEventParser
import app.player.parse.UiEventParser as ControlsEventParser
import app.player.parse.ParserSet as EventDispatcherSet
import app.player.parse.SetupEventParser as GeneralEventParser
import app.player.parse.ItemEventParser
import app.player.parse.PlayerEventParser as MetadataEventParser
import app.player.parse.StateEventParser as PipEventParser
import app.player.parse.MetadataEventParser as PlayerEventParser
import app.player.parse.PlaylistEventParser
import app.player.parse.PluginRegistry
import app.player.parse.QualityEventParser
import app.player.parse.FullscreenEventParser as ResizeEventParser
import app.player.parse.PositionEventParser as SeekEventParser
import app.player.parse.ViewableEventParser as ViewabilityEventParser
import app.player.parse.VolumeEventParser
import app.player4.ExoPlayerHolder as PlayerViewHolder
import app.events.MetadataEventHandler
import app.events.PlaybackEventHandler
import app.events.PlayerEventHandler
import app.events.QualityEventHandler
import app.events.RelatedEventHandler
import app.eventtype.ItemEventType
import player.bridge.SetupListener
import sg.AudioTracker
import sg.SetupComponent
import app.playback3.PlayerController as AdStateTracker
import app.playback3.AdStateTracker as AdsPlaybackCoordinator
import adstate.SubtitlesTrackSelector as PlaylistCastBinder
import app.config2.PlayerConfigProvider
import web.WebPlayer as AdsModeProvider
import app.source.SourceManager as PlaylistCore
import app.fetch.CaptionFetcher as ProgressCore
import ads5.AdViewContainer
import ads5.AdWebContainer as AdWebContainerFactory
import app.player5.PlayerEventHandler as EventListenerHolder
import ima.dai.DaiJsBridge
import app.ui.controls.ControlsHolder
import app.ui.controls.ControlsRegistry
import app.ui.controls.ControlsVisibilityManager
import app.source.CaptionSourceResolver as MediaRouterHolder
import app.holder.BindingHolder
import app.setup.RequestQueueProvider as CachedResponseLogTask

/**
 * Builds a fully wired [PlayerController] for a [JWPlayerView]: the event handlers and
 * dispatchers, the cast, ads and controls subsystems, and finally the view attachment.
 */
object PlayerFactory {

    /**
     * Chromecast and IMA availability is remembered in AdSdkType flags across calls. The method
     * throws IllegalStateException if it is not running on the main looper, but only after the
     * whole event layer has already been constructed.
     */
    @JvmStatic
    fun createPlayer(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        playerView: JWPlayerView,
        playerViewGroup: ViewGroup,
        adsModeProvider: AdsModeProvider,
        playerConfig: PlayerConfig,
        eventListenerHolder: EventListenerHolder,
        configProvider: PlayerConfigProvider,
    ): PlayerController {
        // The class probe runs only while the flag is false, so one successful probe is kept and
        // later calls skip it. While the flag stays false, every call probes again. Example: with
        // the module absent, the first call probes and gets false; the next createPlayer call
        // probes once more.
        val chromecastModule = AdSdkType.CHROMECAST
        if (!chromecastModule.enabled) {
            chromecastModule.enabled = ClassProbe.isClassAvailable("com.jwplayer.modules.ChromecastModuleIndicator")
        }
        val chromecastAvailable: Boolean
        if (chromecastModule.enabled) {
            f_2()
            chromecastAvailable = f_2.a(context)
        } else {
            chromecastAvailable = false
        }
        val model = Build.MODEL
        // Build.MODEL is compared against a fixed prefix. A match forces castContext and
        // mediaRouter to null even when chromecast is available.
        val isFireTv = model.startsWith("AFT")
        val mediaRouter: MediaRouter?
        val castContext: CastContext?
        if (!isFireTv && chromecastAvailable) {
            // Both singletons are requested with the application context rather than the passed
            // context. When they stay null instead, sessionManager below is also null, and
            // ControlsRegistry receives null for both mediaRouter and sessionManager.
            castContext = CastContext.getSharedInstance(context.applicationContext)
            mediaRouter = MediaRouter.getInstance(context.applicationContext)
        } else {
            castContext = null
            mediaRouter = null
        }

        // Handler() binds to the calling thread's Looper and throws on a thread that has none.
        // This one instance is passed to nearly every dispatcher and component below.
        val handler = Handler()
        // The same ArrayList object goes to PluginRegistry, createPlayers, the createPlayer
        // overload, ControlsRegistry and ViewAttachTask. Entries are appended along the way
        // (source observer, cast events, ad break tracker, event listener holder). The final loop
        // calls onAttached on each non-null entry.
        val listeners = ArrayList<Listenable.Listener?>()
        // The internal dispatcher is shared by the settings binder, the cast events object,
        // createPlayers, the createPlayer overload and ControlsRegistry.
        val internalDispatcher = InternalEventDispatcher(handler)
        val mainLooper = context.mainLooper
        Handler(mainLooper)
        val trackerContextProvider = TrackerContextProvider()
        val telemetryTracker = TelemetryTracker(trackerContextProvider)
        val playerEventTrigger = PlayerEventTrigger(telemetryTracker)
        val applicationContext = context.applicationContext
        // This player object is the common target for the settings binder, both related click
        // payloads, the web and script bridges, analytics, the cast adapter, the ad components and
        // the controls bridges built below.
        val player = EditionGatedPlayer(applicationContext, adsModeProvider)
        val settingsBinder = PlayerSettingsBinder(player, internalDispatcher)
        // These are two separate instances over the same player. The first is wrapped by
        // RelatedJsBridge, and the second is handed directly to ControlsRegistry.
        val relatedClickPayload = RelatedClickPayload(player)
        val relatedClickPayload2 = RelatedClickPayload(player)
        val activityBridge = j0_2(player)

        // Each event group has a primary and a secondary dispatcher
        val adDispatcher = AdEventDispatcher(handler)
        // Index 0 of each array is later collected into primaryDispatchers and index 1 into
        // secondaryDispatchers. PlayerController takes the index-1 instances one by one at the
        // end.
        val adDispatcher2 = AdEventDispatcher(handler)
        val adDispatchers = arrayOf(adDispatcher, adDispatcher2)
        val adParser = AdEventParser()
        // Each generic handler gets a fresh Handler() and the shared handler. It also gets a name
        // string, the event enum's Class matching its type parameter, the parser and both
        // dispatchers of its group.
        val adHandler = PlayerEventHandler<AdEventType>(
            Handler(), handler, adsModeProvider, "AdvertisingEventHandler",
            AdEventType::class.java, adParser, adDispatchers,
        )

        val playlistDispatcher = PlaylistEventDispatcher(handler)
        val playlistDispatcher2 = PlaylistEventDispatcher(handler)
        val playlistDispatchers = arrayOf(playlistDispatcher, playlistDispatcher2)
        val playlistApi = g_2.z()
        val playlistParser = PlaylistEventParser(playlistApi)
        val playlistHandler = PlayerEventHandler<PlaylistEvent>(
            Handler(), handler, adsModeProvider, "PlaylistEventHandler",
            PlaylistEvent::class.java, playlistParser, playlistDispatchers,
        )

        // The mode, status and seek dispatchers take the primary playlist and ad dispatchers in
        // their constructors, so those two groups must be built first. Both members of each such
        // pair receive the same primary playlist and ad dispatchers.
        val modeDispatcher = ModeDispatcher(handler, playlistDispatcher, adDispatcher)
        val modeDispatcher2 = ModeDispatcher(handler, playlistDispatcher, adDispatcher)
        val modeDispatchers = arrayOf(modeDispatcher, modeDispatcher2)
        val bundleConverter = com.unity3d.scar.adapter.common.a_2(1)
        val modeParser = MetadataEventParser()
        // Playback, status, state and progress events use dedicated handler classes instead of the
        // generic PlayerEventHandler. These take no name string and no Class argument.
        val playbackHandler = PlaybackEventHandler(
            Handler(), handler, adsModeProvider, modeParser, modeDispatchers, bundleConverter,
        )

        val audioDispatcher = AudioEventDispatcher(handler)
        val audioDispatcher2 = AudioEventDispatcher(handler)
        val audioDispatchers = arrayOf(audioDispatcher, audioDispatcher2)
        val audioParser = AudioEventParser()
        val audioHandler = PlayerEventHandler<AudioEventType>(
            Handler(), handler, adsModeProvider, "AudioEventHandler",
            AudioEventType::class.java, audioParser, audioDispatchers,
        )

        val bufferDispatcher = BufferEventDispatcher(handler)
        val bufferDispatcher2 = BufferEventDispatcher(handler)
        val bufferDispatchers = arrayOf(bufferDispatcher, bufferDispatcher2)
        val bufferParser = BufferEventParser()
        val bufferHandler = PlayerEventHandler<BufferEventType>(
            Handler(), handler, adsModeProvider, "BufferEventHandler",
            BufferEventType::class.java, bufferParser, bufferDispatchers,
        )

        val captionsDispatcher = CaptionsEventDispatcher(handler)
        val captionsDispatcher2 = CaptionsEventDispatcher(handler)
        val captionsDispatchers = arrayOf(captionsDispatcher, captionsDispatcher2)
        val captionsParser = CaptionsEventParser()
        val captionsHandler = PlayerEventHandler<CaptionsEventType>(
            Handler(), handler, adsModeProvider, "CaptionsEventHandler",
            CaptionsEventType::class.java, captionsParser, captionsDispatchers,
        )

        val controlsDispatcher = ControlsEventDispatcher(handler)
        val controlsDispatcher2 = ControlsEventDispatcher(handler)
        val controlsDispatchers = arrayOf(controlsDispatcher, controlsDispatcher2)
        val controlsParser = ControlsEventParser()
        val controlsHandler = PlayerEventHandler<ControlsEventType>(
            Handler(), handler, adsModeProvider, "ControlsEventHandler",
            ControlsEventType::class.java, controlsParser, controlsDispatchers,
        )

        val statusDispatcher = StatusDispatcher(handler, playlistDispatcher, adDispatcher)
        val statusDispatcher2 = StatusDispatcher(handler, playlistDispatcher, adDispatcher)
        val statusDispatchers = arrayOf(statusDispatcher, statusDispatcher2)
        val statusParser = PlayerEventParser()
        val statusHandler = MetadataEventHandler(
            Handler(), handler, adsModeProvider, statusParser, statusDispatchers,
        )

        val stateDispatcher = StateDispatcher(handler)
        val stateDispatcher2 = StateDispatcher(handler)
        val stateDispatchers = arrayOf(stateDispatcher, stateDispatcher2)
        val stateParser = QualityEventParser()
        val stateHandler = QualityEventHandler(
            Handler(), handler, adsModeProvider, stateParser, stateDispatchers,
        )

        val progressDispatcher = ProgressDispatcher(handler)
        val progressDispatcher2 = ProgressDispatcher(handler)
        val progressDispatchers = arrayOf(progressDispatcher, progressDispatcher2)
        val progressApi = g_2.z()
        val progressParser = ItemEventParser(progressApi)
        // Progress events use RelatedEventHandler typed on ItemEventType, with a parser built like
        // the playlist parser.
        val progressHandler = RelatedEventHandler<ItemEventType>(
            Handler(), handler, adsModeProvider, progressParser, progressDispatchers,
        )

        val pipDispatcher = PipEventDispatcher(handler)
        val pipDispatcher2 = PipEventDispatcher(handler)
        val pipDispatchers = arrayOf(pipDispatcher, pipDispatcher2)
        val pipParser = PipEventParser()
        val pipHandler = PlayerEventHandler<PipEventType>(
            Handler(), handler, adsModeProvider, "PipEventHandler",
            PipEventType::class.java, pipParser, pipDispatchers,
        )

        val seekDispatcher = SeekEventDispatcher(handler, playlistDispatcher, adDispatcher)
        val seekDispatcher2 = SeekEventDispatcher(handler, playlistDispatcher, adDispatcher)
        val seekDispatchers = arrayOf(seekDispatcher, seekDispatcher2)
        val seekParser = SeekEventParser()
        val seekHandler = PlayerEventHandler<SeekEventType>(
            Handler(), handler, adsModeProvider, "SeekEventHandler",
            SeekEventType::class.java, seekParser, seekDispatchers,
        )

        val viewabilityDispatcher = ViewabilityEventDispatcher(handler)
        val viewabilityDispatcher2 = ViewabilityEventDispatcher(handler)
        val viewabilityDispatchers = arrayOf(viewabilityDispatcher, viewabilityDispatcher2)
        val viewabilityParser = ViewabilityEventParser()
        val viewabilityHandler = PlayerEventHandler<ViewabilityEventType>(
            Handler(), handler, adsModeProvider, "ViewabilityEventHandler",
            ViewabilityEventType::class.java, viewabilityParser, viewabilityDispatchers,
        )

        val volumeDispatcher = VolumeEventDispatcher(handler)
        val volumeDispatcher2 = VolumeEventDispatcher(handler)
        val volumeDispatchers = arrayOf(volumeDispatcher, volumeDispatcher2)
        val volumeParser = VolumeEventParser()
        val volumeHandler = PlayerEventHandler<VolumeEventType>(
            Handler(), handler, adsModeProvider, "VolumeEventHandler",
            VolumeEventType::class.java, volumeParser, volumeDispatchers,
        )

        val generalDispatcher = GeneralEventDispatcher(handler)
        val generalDispatcher2 = GeneralEventDispatcher(handler)
        val generalDispatchers = arrayOf(generalDispatcher, generalDispatcher2)
        val generalParser = GeneralEventParser()
        val generalHandler = PlayerEventHandler<GeneralEventType>(
            Handler(), handler, adsModeProvider, "GeneralEventHandler",
            GeneralEventType::class.java, generalParser, generalDispatchers,
        )

        val resizeDispatcher = ResizeEventDispatcher(handler)
        val resizeDispatcher2 = ResizeEventDispatcher(handler)
        val resizeDispatchers = arrayOf(resizeDispatcher, resizeDispatcher2)
        val resizeParser = ResizeEventParser()
        val resizeHandler = PlayerEventHandler<ResizeEventType>(
            Handler(), handler, adsModeProvider, "ResizeEventHandler",
            ResizeEventType::class.java, resizeParser, resizeDispatchers,
        )

        val castEventDispatcher = CastEventDispatcher(handler)
        val castEventDispatcher2 = CastEventDispatcher(handler)
        val castEventDispatchers = arrayOf(castEventDispatcher, castEventDispatcher2)
        val castParser = CastEventParser()
        val castHandler = PlayerEventHandler<CastEventType>(
            Handler(), handler, adsModeProvider, "CastEventHandler",
            CastEventType::class.java, castParser, castEventDispatchers,
        )

        // Arguments are positional, so the seventeen handlers must stay in the order of
        // PluginRegistry's parameters. The shared listeners list is passed last.
        val pluginRegistry = PluginRegistry(
            adHandler, playlistHandler, playbackHandler, audioHandler, bufferHandler, captionsHandler,
            controlsHandler, statusHandler, stateHandler, progressHandler, pipHandler, seekHandler,
            viewabilityHandler, volumeHandler, generalHandler, resizeHandler, castHandler, listeners,
        )
        // Both sets list the groups in the same order. The primary set later goes to
        // ControlsRegistry as well as to PluginComponents, while the secondary set goes only to
        // PluginComponents.
        val primaryDispatchers = EventDispatcherSet(
            adDispatcher, playlistDispatcher, modeDispatcher, audioDispatcher, bufferDispatcher,
            captionsDispatcher, controlsDispatcher, statusDispatcher, stateDispatcher, progressDispatcher,
            pipDispatcher, seekDispatcher, viewabilityDispatcher, volumeDispatcher, generalDispatcher,
            resizeDispatcher, castEventDispatcher,
        )
        val secondaryDispatchers = EventDispatcherSet(
            adDispatcher2, playlistDispatcher2, modeDispatcher2, audioDispatcher2, bufferDispatcher2,
            captionsDispatcher2, controlsDispatcher2, statusDispatcher2, stateDispatcher2, progressDispatcher2,
            pipDispatcher2, seekDispatcher2, viewabilityDispatcher2, volumeDispatcher2, generalDispatcher2,
            resizeDispatcher2, castEventDispatcher2,
        )
        // This PluginComponents feeds PlayerBridgeFactory, createPlayers and the createPlayer
        // overload. The controller instead receives a second PluginComponents built further down
        // with a different constructor.
        val pluginComponents = PluginComponents(pluginRegistry, primaryDispatchers, secondaryDispatchers)

        val playerHolder = PlayerHolder()
        val sourceObserver = SourceObserver()
        // The source observer is the first entry in the listeners list, so it is notified first in
        // the attach loop.
        listeners.add(sourceObserver)
        val playerSetting = ExoPlayerSettingImpl()
        val playerState = SharedPlayerState()
        val controlsContainer: ControlsContainerView = playerView.controlsContainer
        val lifecycle = lifecycleOwner.lifecycle
        // The lifecycle dispatcher wraps the owner's lifecycle. It is passed to most long-lived
        // components below: cast, presenter, host, audio tracker, ads, viewability, controls and
        // the controller.
        val lifecycleDispatcher = LifecycleEventDispatcher(lifecycle)
        val cachedResponseLogTask = CachedResponseLogTask()
        // One task instance is registered for both ON_CREATE and ON_DESTROY.
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_CREATE, cachedResponseLogTask)
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_DESTROY, cachedResponseLogTask)

        val relatedJsBridge = RelatedJsBridge(relatedClickPayload)
        // The registry's primary property is read here and again for the bridges, the ads
        // presenter and the controller.
        val playbackEventHandler = pluginRegistry.primary
        val relatedHostService = RelatedHostService(
            context, modeDispatcher, playlistDispatcher, playbackEventHandler, relatedJsBridge,
        )
        val legacyPlayerHolder = com.longtailvideo.jwplayer.f.b_2()
        // Everything after this point runs only on the main looper thread. Any other caller gets
        // IllegalStateException after the objects above already exist.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("Method must be called from the main thread!")
        }
        // The event trigger listens for playlist-item events on the primary playlist dispatcher
        // and setup errors on the primary general dispatcher.
        playlistDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, playerEventTrigger)
        generalDispatcher.addListener(GeneralEventType.SETUP_ERROR, playerEventTrigger)

        // The state tracker reads from thirteen primary dispatchers plus the config. It is then
        // passed to the cast-free ad state tracker, the presenter, the host, the view holder, the
        // ads components and the controller.
        val playerStateTracker = PlayerStateTracker(
            modeDispatcher, adDispatcher, audioDispatcher, bufferDispatcher, captionsDispatcher,
            playlistDispatcher, stateDispatcher, seekDispatcher, volumeDispatcher, controlsDispatcher,
            resizeDispatcher, generalDispatcher, castEventDispatcher, playerConfig,
        )
        // The binding holder is shared with PlayerPresenter and PlayerController. Its binding is
        // only assigned during attachment at the end, and only if it is still null there.
        val bindingHolder = BindingHolder(handler)
        val textStyleCache = TextStyleCache(context)
        val contextProvider = ContextProvider(context)
        val crashClient = com.bugsnag.android.z_2(player)
        val webBridge = WebBridge(player, crashClient)
        val castApiHelper = com.jwplayer.api.b.a.h_2()
        val legacyTracker = com.longtailvideo.jwplayer.f.c.a_2(player, castApiHelper)
        val legacyEvents = com.longtailvideo.jwplayer.f.c.d_2()
        val webPlayerBridge = PlayerBridge(webBridge)
        // The instance is not stored, so only what its constructor does with the context and
        // dispatchers takes effect.
        ActivityVolumeController(context, modeDispatcher, adDispatcher)
        val scriptBridge = PlayerScriptBridge(player)
        val playerAnalytics = PlayerAnalytics(player)

        // Cast availability is checked again before the cast components are built
        val isFireTvDevice = model.startsWith("AFT")
        if (!chromecastModule.enabled) {
            chromecastModule.enabled = ClassProbe.isClassAvailable("com.jwplayer.modules.ChromecastModuleIndicator")
        }
        val castAvailable: Boolean
        if (chromecastModule.enabled) {
            f_2()
            castAvailable = f_2.a(context)
        } else {
            castAvailable = false
        }
        // The cast session stays null unless the second availability check passes. AdStateTracker,
        // PlayerPresenter and PlaylistCastBinder all receive this possibly null value.
        val castSession: com.jwplayer.a.g_2?
        if (!isFireTvDevice && castAvailable) {
            val castAdapter = com.jwplayer.a.a_2(player)
            // The cast state dispatcher reuses the castContext and mediaRouter chosen at the top
            // of the method, not values from the second check.
            val castStateDispatcher = com.jwplayer.a.h_2(
                castContext, mediaRouter, castAdapter, handler, lifecycleDispatcher, generalDispatcher,
                legacyEvents, adsModeProvider,
            )
            val castEvents = com.jwplayer.a.i_2(
                castContext, castAdapter, handler, g_2.z(),
                com.jwplayer.a.d_2(com.jwplayer.api.b.a.h_2()), seekDispatcher, seekDispatcher2, adDispatcher,
                internalDispatcher, modeDispatcher, legacyTracker, adsModeProvider, legacyPlayerHolder,
            )
            // The cast events object is appended to the listeners so that it also receives
            // onAttached.
            listeners.add(castEvents)
            castSession = com.jwplayer.a.g_2(castEvents, castStateDispatcher)
        } else {
            castSession = null
        }

        // The IMA holder is created whether or not the IMA module is present, and goes only to
        // PlayerPresenter.
        val imaHolder = ImaHolderFactory.create()
        // The bridges object supplies the cueBridge used by PlayerPresenter and the activityBridge
        // used by the second PluginComponents.
        val bridges = PlayerBridgeFactory.create(
            adsModeProvider, context, handler, pluginComponents, playerEventTrigger,
            pluginRegistry.primary, player,
        )
        val setupListener = SetupListener(generalDispatcher)
        // The result of createPlayers becomes the input of PlaylistCore. PlaylistCore is then used
        // by the presenter, the cast binder, the ad break tracker, DAI and the progress adapter.
        val playlistComponents = createPlayers(
            lifecycleDispatcher, adsModeProvider, handler, context, playerView, playerSetting, pluginComponents,
            playerStateTracker, sourceObserver, playerEventTrigger, playerHolder, isFireTvDevice, listeners,
            webPlayerBridge, setupListener, internalDispatcher, legacyTracker, configProvider,
        )
        val playlistCore = PlaylistCore(playlistComponents, handler, adsModeProvider)
        // The createPlayer overload gets the same objects as createPlayers except adsModeProvider,
        // and its return value is not used here.
        createPlayer(
            lifecycleDispatcher, handler, context, playerView, playerSetting, pluginComponents,
            playerStateTracker, sourceObserver, playerEventTrigger, playerHolder, isFireTvDevice, listeners,
            webPlayerBridge, setupListener, internalDispatcher, legacyTracker, configProvider,
        )

        val versionName = "4.18.3" + "+" + 1
        val setupContext = context.applicationContext
        val audioTracker = AudioTracker(context, lifecycleDispatcher)
        val segmentAdapter = SingleSegmentAdapter()
        // SetupComponent is not stored, so only its constructor's work with the view, dispatchers
        // and lifecycle takes effect.
        SetupComponent(
            playerView, versionName, setupContext, adDispatcher, volumeDispatcher, resizeDispatcher,
            generalDispatcher, audioTracker, lifecycleDispatcher, segmentAdapter, playerState,
        )
        // The collected device info goes to PlayerPresenter and to the second PluginComponents.
        val deviceInfo = DeviceInfoCollector.collectDeviceInfo(context)
        val adStateTracker = AdStateTracker(player, playerStateTracker, castSession, relatedHostService)
        val cueBridge = bridges.cueBridge
        // The presenter must be built before the IMA block, PlayerHost's consumers,
        // ControlsRegistry and the ads presenter, because all of them take it as an argument. It
        // is the only component here that gets both resize dispatchers.
        val playerPresenter = PlayerPresenter(
            context, lifecycleDispatcher, handler, adsModeProvider, playerView, playerConfig, modeDispatcher,
            playlistDispatcher, generalDispatcher, castEventDispatcher, resizeDispatcher, resizeDispatcher2,
            playerStateTracker, bindingHolder, deviceInfo, playerAnalytics, playerEventTrigger, textStyleCache,
            contextProvider, player, webBridge, imaHolder, cueBridge, controlsContainer, relatedHostService,
            castSession, playlistCore, adStateTracker,
        )
        val playerViewHolder = PlayerViewHolder(context, playerView, handler, playerStateTracker)
        // The host combines the ExoPlayer setting, the view holder and the telemetry tracker.
        // Inside the IMA block it is handed to AdViewContainer.
        val playerHost = PlayerHost(
            context, lifecycleDispatcher, playerView, handler, playerStateTracker, playerSetting, adDispatcher,
            controlsDispatcher, resizeDispatcher, playerViewHolder, telemetryTracker, configProvider,
        )

        // IMA components are only built when the IMA module is on the classpath
        val imaModule = AdSdkType.IMA
        // The IMA flag follows the same probe-once-true rule as the chromecast flag.
        if (!imaModule.enabled) {
            imaModule.enabled = ClassProbe.isClassAvailable("com.jwplayer.modules.ImaModuleIndicator")
        }
        if (imaModule.enabled) {
            // This adapter wraps playlistCore. The one built later for controls and the ads
            // coordinator wraps the player instead.
            val progressAdapter = ContentProgressAdapter(playlistCore)
            val imaSettings = ImaSettings()
            val imaAdCache = ImaAdCache()
            val sdkInt = Build.VERSION.SDK_INT
            // The ad web container factory is given the running device's SDK level together with
            // the player view group.
            val adWebContainerFactory = AdWebContainerFactory(playerViewGroup, sdkInt)
            // ImaSdkFactory.getInstance() is reached only when the IMA indicator class was found.
            val imaSdkFactory = ImaSdkFactory.getInstance()
            // Neither AdViewContainer nor DaiJsBridge is stored, so only their constructors'
            // effects remain.
            AdViewContainer(
                context, lifecycleDispatcher, adsModeProvider, handler, player, playerViewGroup, progressAdapter,
                adWebContainerFactory, playerHost, playerPresenter, playerStateTracker, viewabilityDispatcher,
                adDispatcher, imaSettings, imaAdCache, imaSdkFactory, setupListener, scriptBridge,
            )
            val imaAdSettings = ImaAdSettings()
            DaiJsBridge(
                playerViewGroup, adsModeProvider, handler, context, lifecycleDispatcher, playerPresenter,
                adStateTracker, player, modeDispatcher, playlistDispatcher, seekDispatcher, playerState,
                playlistCore, imaAdSettings, generalDispatcher, scriptBridge, lifecycleOwner,
            )
        }
        // The module initializer is constructed whether or not IMA is enabled, and it is not
        // stored.
        ModuleInitializer(adsModeProvider, playerPresenter, adStateTracker, adDispatcher, generalDispatcher)

        val componentChecks = Checks()
        val imaLogger = ImaLogger()
        val bridgeActivity = bridges.activityBridge
        // This second PluginComponents, built from context, bridges, device info and checks, is
        // the one passed to PlayerController.
        val pluginComponents2 = PluginComponents(
            context, adsModeProvider, bridgeActivity, deviceInfo, componentChecks, imaLogger,
        )
        val contextProvider2 = ContextHolder(context)
        val playerBridge = PlayerBridge(player)
        val stateWatcher = PlayerStateWatcher(player, playerStateTracker)
        val playlistCastBinder = PlaylistCastBinder(playlistCore, castSession)
        val crashApi = g_2.z()
        val crashClient2 = webBridge.getCrashClient()
        // CrashReportingBinder is not stored. It gets the crash client taken back from the web
        // bridge rather than the one built earlier.
        CrashReportingBinder(handler, adsModeProvider, crashClient2, crashApi)
        val playerAnalytics2 = PlayerAnalytics(player)
        val viewabilityTracker = ViewabilityTracker(
            lifecycleDispatcher, playerView, playerAnalytics2, generalDispatcher, adDispatcher,
        )
        val adBreakTracker = AdBreakTracker(seekDispatcher, modeDispatcher, playlistDispatcher, playlistCore)
        // The ad break tracker is both a listener and a constructor argument of the controller.
        listeners.add(adBreakTracker)
        // getSystemService with "accessibility" is the standard accessibility service lookup. The
        // nullable cast lets a null result pass through to the visibility manager.
        val accessibilityManager = context.getSystemService("accessibility") as AccessibilityManager?
        val visibilityManager = ControlsVisibilityManager(
            lifecycleDispatcher, handler, modeDispatcher, playlistDispatcher, adDispatcher, castEventDispatcher,
            accessibilityManager,
        )
        // Both viewability dispatchers are added to the tracker's listener collection, so each
        // receives what the tracker reports to that collection.
        val viewabilityListeners = viewabilityTracker.viewabilityListeners
        viewabilityListeners.add(viewabilityDispatcher)
        viewabilityListeners.add(viewabilityDispatcher2)
        val stateMonitor = PlaybackStateMonitor(generalDispatcher, modeDispatcher, playlistDispatcher, adDispatcher)
        val thumbnailCache = ThumbnailCache(context, playlistDispatcher)
        val thumbnailProvider = CachedResponseLogTask.createThumbnailProvider(context)
        val labelFormatter = TrackLabelFormatter(0)
        val progressCore = ProgressCore()
        val mediaRouterHolder = MediaRouterHolder(context)
        val captionController = WebVttCaptionController(
            thumbnailProvider, playlistDispatcher, seekDispatcher, generalDispatcher, labelFormatter,
            progressCore, mediaRouterHolder,
        )
        // This single adapter over the player is shared by the ads coordinator and
        // ControlsRegistry.
        val playerProgressAdapter = ContentProgressAdapter(player)
        val adsCoordinator = AdsPlaybackCoordinator(
            context, adStateTracker, playerProgressAdapter, adDispatcher, playlistDispatcher, generalDispatcher,
            playerStateTracker, playerPresenter,
        )
        // sessionManager is null whenever castContext is null, which includes a prefix match on
        // the model and chromecast being unavailable.
        val sessionManager: SessionManager? = castContext?.sessionManager
        // Arguments are positional. This registry is needed by the controls holder, the ads
        // presenter and the controller, so it must be built before all three.
        val controlsRegistry = ControlsRegistry(
            contextProvider2, stateMonitor, primaryDispatchers, playerPresenter, adStateTracker, handler,
            visibilityManager, listeners, thumbnailCache, mediaRouter, sessionManager, internalDispatcher,
            captionController, settingsBinder, playerBridge, stateWatcher, relatedClickPayload2,
            playlistCastBinder, relatedHostService, playerProgressAdapter, adsCoordinator, legacyPlayerHolder,
        )
        val controlsHolder = ControlsHolder(controlsContainer, handler, controlsRegistry, lifecycleOwner)
        Rational(42, 100)
        Rational(23, 10)
        val playbackEventHandler2 = pluginRegistry.primary
        // The ads presenter mixes the secondary mode dispatcher with the primary ad dispatcher.
        val adsPresenter = PlayerAdsPresenter(
            adStateTracker, controlsRegistry, playerStateTracker, playbackEventHandler2, modeDispatcher2,
            adDispatcher, activityBridge, playerView, lifecycleDispatcher,
        )
        // The presenter had to exist before the ads presenter could be built, so the link back to
        // it is set afterwards by field assignment.
        playerPresenter.pendingTask = adsPresenter
        val playlistBinder = PlaylistBinder(playlistCore)
        val playbackEventHandler3 = pluginRegistry.primary
        // Besides the secondary dispatchers, the controller gets the primary viewability
        // dispatcher and most of the components built above.
        val playerController = PlayerController(
            lifecycleDispatcher, handler, adsModeProvider, playerPresenter, pluginComponents2, playerStateTracker,
            bindingHolder, adBreakTracker, playerHolder, sourceObserver, playerEventTrigger, viewabilityTracker,
            playbackEventHandler3, viewabilityDispatcher, modeDispatcher2, adDispatcher2, audioDispatcher2,
            bufferDispatcher2, captionsDispatcher2, controlsDispatcher2, statusDispatcher2, playlistDispatcher2,
            stateDispatcher2, progressDispatcher2, pipDispatcher2, seekDispatcher2, viewabilityDispatcher2,
            volumeDispatcher2, generalDispatcher2, resizeDispatcher2, castEventDispatcher2, controlsRegistry,
            controlsHolder, adsPresenter, playlistBinder, settingsBinder, adStateTracker,
        )
        // The caller's listener holder is appended last, after the controller exists, so it is
        // still in the list when onAttached runs.
        listeners.add(eventListenerHolder)

        // Attach right away on the main thread, otherwise post the attachment to it
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val layoutParams = playerView.layoutParams
            // An existing binding only has its layout params refreshed. A new binding is created
            // only when there is none and the context is an Activity; otherwise the binding stays
            // null and the listeners are still notified.
            bindingHolder.binding?.updateLayoutParams(layoutParams)
            if (bindingHolder.binding == null && context is Activity) {
                val trackerChecks = Dependencies()
                val trackerFactory = g_2(trackerChecks)
                val viewContext = playerView.context
                val bindingArgs = BindingArgs(context, viewContext)
                bindingHolder.binding = trackerFactory.c(
                    context, handler, lifecycleOwner.lifecycle, playerView, bindingArgs,
                )
            }
            // Listeners are notified in insertion order, and null entries are skipped by the safe
            // call.
            for (listener in listeners) {
                listener?.onAttached(playerController)
            }
        } else {
            // The posted task performs the same binding and notification steps later, on the
            // looper of the shared handler.
            handler.post(
                ViewAttachTask(
                    bindingHolder, playerView, context, handler, lifecycleOwner, listeners, playerController,
                ),
            )
        }

        return playerController
    }
}
