/*
 * Runs the engine-side part of activity creation. It injects dependencies, wires the main view,
 * window, navigation and display obstructions, starts session tracking for a root task and watches
 * the anti-addiction limit. It then shows the loading screen and starts the main screen. It loads
 * at most one DisposableHandler through ServiceLoader and launches coroutines for engine messages,
 * video gallery readiness and banner safe-area margins.
 */
package app.lifecycle

import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import zenvario.FelisZenvaRio
import app.di5.MainComponent
import app.orientation.ActivityOrientationUtils
import app.images.ImageLoaderConfig
import app.navigation.ImageLoaderClearOnClose
import app.navigation.ImageLoaderHolder
import app.plugins.DisposableHandler
import app.startup.StartupLogger
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.VideoGalleryReadyListener
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.talkingtomtimerush.R
import java.util.ServiceLoader
import org.slf4j.LoggerFactory as Loggers
import services.AnalyticsRegistry
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import videogallery.core.FelisVideoGallery

/** Runs the native part of [MainActivity]'s onCreate. */
fun MainActivity.onStartOnEngine(savedInstanceState: Bundle?) {
    performanceTracker.getOrCompute("ActivityDepInjection") { injectDependencies() }
    // The !! makes a missing felis_main_view fail here with a NullPointerException, before
    // immersiveMode.attach or displayObstructions.finishInit receive it.
    mainView = findViewById<View>(R.id.felis_main_view)!!
    with(window) {
        takeSurface(null)
        setFormat(PixelFormat.RGBX_8888)
    }

    immersiveMode.attach(mainView)
    largeScreenHandler.observeFoldState { onLargeScreenChanged(it) }
    navigation.attachContainer(findViewById<ViewGroup>(R.id.felisNavigationPlaceholder)!!)
    navigation.observeVisibility(this, navigationEngineHandler)
    navigation.observeVisibility(this, ImageLoaderClearOnClose(ImageLoaderHolder::imageLoader, ImageLoaderConfig()))
    displayObstructions.finishInit(mainView)
    if (isTaskRoot) {
        val limitStatus = FelisZenvaRio.observeAdultStatus()
        // Session tracking starts only while the anti-addiction limit is not reached
        if (limitStatus == null || !limitStatus.value) {
            with(AnalyticsRegistry.session()) {
                startTracking()

                val currentScene = scene
                // With no scene yet, the session starts in Gameplay; a third-party scene is ended
                // through returnFromThirdParty, and any other scene is left as it is.
                if (currentScene == null) {
                    setScene(Session.Scene.Gameplay)
                } else if (currentScene.isThirdParty) {
                    returnFromThirdParty()
                }
            }
        }
    }
    // This runs in lifecycleScope, so collection stops when the activity is destroyed.
    // collectLatest calls addictionTimeLimitReached on each true emission, and a null flow starts
    // no watcher.
    FelisZenvaRio.observeAdultStatus()?.let { limitStatus ->
        lifecycleScope.launch {
            limitStatus.collectLatest { isLimitReached ->
                if (isLimitReached) {
                    addictionTimeLimitReached()
                }
            }
        }
    }

    permissionsBinding.bind(this)
    applyWindowFlags()
    applyWindowFlags()

    // The cast throws ClassCastException if lazyLoader is not a MainComponent.
    val mainScreen = (lazyLoader as MainComponent).mainScreen
    loadingScreenBinding.show(this, mainScreen)
    val onStarted = { onStartVisited() }
    val isChina = mainScreen.isChina
    StartupLogger.log("Running onStart() (china: $isChina)...")
    if (!isChina) {
        StartupLogger.log("Enable heartbeat")
        mainScreen.heartbeat.enable()
    }
    // start runs in the main screen's own scope rather than the activity's, and receives
    // onStarted, which calls onStartVisited.
    mainScreen.scope.launch { mainScreen.start(onStarted) }

    FelisErrorReporting.reportBreadcrumb(
        Loggers.getLogger("MainActivity").name,
        "onCreate (native part)"
    )

    // At most one DisposableHandler implementation may be registered as a service
    val iterator = ServiceLoader.load(DisposableHandler::class.java, DisposableHandler::class.java.classLoader).iterator()
    val handlers = ArrayList<DisposableHandler>()
    // Each handler's load runs before the count check, so with two implementations both are loaded
    // before the exception is thrown.
    while (iterator.hasNext()) {
        val handler = iterator.next()
        handler.load(Unit)
        handlers.add(handler)
    }
    if (handlers.size > 1) {
        throw IllegalStateException(
            "Multiple implementations available when expecting only one for: '${DisposableHandler::class.java.name}'"
        )
    }
    // This is null when no implementation is registered, and the ?. call below then skips
    // onCreate.
    disposableHandler = handlers.firstOrNull()

    disposableHandler?.onCreate()

    lifecycleScope.launch { collectEngineMessages() }
    val videoGallery = FelisVideoGallery.dependencies
    val tracker = videoGallery.tracker
    tracker.onAttach(lifecycle)
    val readyListener = VideoGalleryReadyListener(this)
    videoGallery.scope.launch {
        FelisVideoGallery.observeReadiness(this@onStartOnEngine, this@onStartOnEngine, readyListener)
    }
    // A non-null bundle means the activity is being recreated. It restarts this same activity
    // class with CLEAR_TOP and SINGLE_TOP, then re-applies the manifest orientation.
    if (savedInstanceState != null) {
        Intent(this, this::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }.let { startActivity(it) }
        ActivityOrientationUtils.applyManifestOrientation(this)
    }
    // The banner job collects only while the activity is started, and lifecycleScope ends it on
    // destroy.
    lifecycleScope.launch { bannerSafeAreaJob().invoke() }
}
