/*
 * Runs one of two startup bodies chosen by kind: kind 0 performs the activity's creation sequence,
 * and any other kind builds and loads a Mintegral banner. Creation wires views and navigation,
 * starts session tracking for a non-adult task root, launches observer coroutines, installs at
 * most one lifecycle listener found through ServiceLoader and ends by starting banner safe-area
 * handling. Both bodies cast the stored receiver and argument, so pairing a kind with the wrong
 * objects throws ClassCastException.
 */
package app.felis.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import zenvario.FelisZenvaRio
import app.cache.ImageLoaderProperty
import app.cache.MemoryCacheManager
import app.cache.NavigationCacheClearer
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.info.systemfeature.bluetooth.BluetoothSystemFeature
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.talkingtomtimerush.R
import app.ixbenia.getInstalledAppsProvider
import app.ixbenia.getSession
import java.util.ArrayList
import java.util.ServiceLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import loader.AdapterLoader
import ads.mobvista.MintegralBanner
import app.orientation.ActivityOrientationUtils
import app.selsanix.SelsaNixLambda
import screen.LargeScreenLambda
import app.settings.LifecycleListener
import tracking.AdultStatusObserver
import videogallery.AvailableListenerJob
import app.videogallery2.FelisVideoGallery

class OnCreateLambda(
    private val receiver: Any,
    private val argument: Any?,
    private val kind: Int,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST", "REDUNDANT_CALL_OF_CONVERSION_METHOD")
    override fun invoke(): Any? = when (kind) {
        0 -> with(receiver as MainActivity) {
            val savedInstanceState = argument as Bundle?
            performanceTracker.measure("ActivityDepInjection", MainActivityLambda(this@with, 1))
            val bluetoothSystemFeature =
                getInstalledAppsProvider().deviceInfo.getSystemFeature("bluetooth") as BluetoothSystemFeature?
            if (bluetoothSystemFeature != null) {
                bluetoothSystemFeature.requestPermissions(this@with, MainActivityListener(this@with))
            }
            // mainView is assigned first because immersive mode and display obstructions below
            // both receive it.
            mainView = findViewById<ConstraintLayout>(R.id.felis_main_view)
            val activityWindow = window
            activityWindow.takeSurface(null)
            activityWindow.setFormat(2)
            immersiveMode.applyImmersive(mainView)
            largeScreenHandler.setListener(LargeScreenLambda(this@with, 2))
            navigation.initialize(findViewById<ViewGroup>(com.ixtenix.talkingtomtimerush.R.id.felisNavigationPlaceholder), R.id.loadingScreenPlaceholder)
            navigation.addListener(this@with, navigationEngineHandler)
            navigation.addListener(this@with, NavigationCacheClearer(ImageLoaderProperty(MemoryCacheManager), ixbenia.AdErrorMapper()))
            // Obstructions are attached to the root view here, before the safe-area flow is
            // collected at the end of this body.
            displayObstructions.attachToRootView(mainView)
            val mainScope = lifecycleScope
            if (isTaskRoot) {
                val adultStatusFlow = FelisZenvaRio.observeAdultStatus()
                // A null adult-status flow counts as not adult.
                val isAdult =
                    adultStatusFlow != null && adultStatusFlow.value
                if (!isAdult) {
                    val session = getSession()
                    session.startTracking()
                    // The elvis branch only runs when there is no scene. A third-party scene is
                    // exited, any other existing scene is left alone, and no scene starts
                    // Gameplay.
                    session.getScene()?.also { if (it.isThirdParty()) session.exitThirdPartyScene() }
                        ?: session.startScene(Session.Scene.Gameplay)
                }
            }
            // The observer is launched in lifecycleScope, so it is cancelled when the activity is
            // destroyed.
            FelisZenvaRio.observeAdultStatus()?.also {
                // The observer is a compiled suspend lambda used as the coroutine body
                mainScope.launch(block = AdultStatusObserver(it, null) as suspend CoroutineScope.() -> Unit)
            }
            permissionsBinding.bind(this@with)
            updateState()
            updateState()
            val startupSession = sessionTracker.startSession()
            loadingScreen.attach(this@with, startupSession)
            startupSession.setOnReady(SelsaNixLambda(this@with, 1))
            FelisErrorReporting.reportBreadcrumb(logMarker.name, "onCreate (native part)")
            // At most one bundled implementation is allowed
            val serviceIterator =
                ServiceLoader.load(LifecycleListener::class.java, LifecycleListener::class.java.classLoader).iterator()
            val loaders = ArrayList<AdapterLoader<Unit>>()
            // Each found implementation is loaded before the count is checked, so with two
            // implementations both load calls run before the exception.
            while (serviceIterator.hasNext()) {
                val loader = serviceIterator.next() as AdapterLoader<Unit>
                loader.load(Unit)
                loaders.add(loader)
            }
            // Two or more implementations abort creation with IllegalStateException.
            if (loaders.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '" +
                        LifecycleListener::class.java.name + "'"
                )
            }
            // With no implementation, the handler is null and onBackground is skipped.
            val bridge = loaders.firstOrNull() as LifecycleListener?
            lifecycleHandler = bridge
            bridge?.onBackground(this@with)
            FelisVideoGallery.getTracker().observeLifecycle(lifecycle)
            val videoGalleryCallback = MainActivity.VideoGalleryReadyCallback(this@with)
            // This job runs in the video gallery's scope rather than in lifecycleScope.
            FelisVideoGallery.getScope().launch(
                block = AvailableListenerJob(this@with, this@with, videoGalleryCallback, null) as suspend CoroutineScope.() -> Unit
            )
            // Recreated with saved state: relaunch this activity
            if (savedInstanceState != null) {
                // With CLEAR_TOP and SINGLE_TOP, an instance already in the task comes to the top
                // and receives the intent through onNewIntent instead of a new instance being
                // created.
                startActivity(
                    Intent(this@with, this@with::class.java).setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                )
                ActivityOrientationUtils.applyManifestOrientation(this@with)
            }
            // The setup is launched as a separate coroutine because setupBannerSafeArea suspends
            // until the activity is destroyed and would block anything after it.
            lifecycleScope.launch { this@with.setupBannerSafeArea() }
            Unit
        }
        else -> (receiver as MintegralBanner).let {
            val activity = argument as Activity
            // The banner view is created and assigned before init, the listener and load, which
            // all act on it.
            it.bannerView = MBBannerView(activity)
            val bs = BannerSize(2, 0, 0)
            it.bannerView.init(bs, it.placementData.placement, it.placementData.unitId)
            // Both -1 values are MATCH_PARENT, so the banner fills its frame.
            it.bannerView.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
            it.bannerView.setBannerAdListener(ads.mobvista.MintegralBannerListener(null))
            it.bannerView.load()
            // This branch returns null, while the creation branch returns Unit.
            null
        }
    }
}
