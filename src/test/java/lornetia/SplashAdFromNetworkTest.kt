package lornetia

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import ads4.AdsViewFactory
import com.ixtenix.inventory.navidad.O7AdsNavidad
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import adstandin.openPlainAd
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startMainActivity
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * From the start, on a returning user's session: the start flow loads the splash ad on the
 * engine's splash unit, whose config names the AdMob splash adapter over the provider the
 * installers registered; the post-loading dialog's finish shows it over MainActivity, and once the
 * user leaves the ad the start flow goes on and the dialog closes.
 */
@RunWith(RobolectricTestRunner::class)
class SplashAdFromNetworkTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()

    @After
    fun stop() {
        processInForeground(false)
        backend.stop()
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    @Test
    fun theSplashAdFromTheNetworkShowsAndTheStartGoesOnWhenTheUserLeavesIt() {
        backend.answer("/rest/nC/v1", """{"nAV":"4.9.1","nAC":{"rFIS":600,"aUs":[
            {"apiName":"DEFAULT_SPLASH","adSelectors":{"w1":{"adAdapters":[{"aPI":"AdMob","sI":"AdMob","fI":"DEFAULT","aT":"splash","aLTS":5,"p":{"placement":"unit-1"}}]}}}]}}""")
        // An earlier run fetched and cached the engine's inventory config.
        val first = app.startMainActivity(backend = backend)
        processInForeground(true)
        first.readyToReceiveMessages()
        first.engineMessenger.onViewReady()
        val engine = AdsViewFactory.registry.getOrCreate(first) { error("made by the start") }.inventory() as O7AdsNavidad
        idleUntil(60) { engine.persistenceService.getCachedConfig()?.navidadConfig?.serializedConfigAdUnits?.size == 1 }
        processInForeground(false)

        // The next run is a returning user's session: its start loads the splash ad.
        val main = app.startMainActivity(backend = backend) {
            AppComponent.instance!!.getSharedPreferences().edit().putLong("Session.id", 2).commit()
        }
        processInForeground(true)
        main.readyToReceiveMessages()
        main.engineMessenger.onViewReady()
        // The splash unit holds the network's ad once the start's load filled it.
        val graph = { AdsHost.AdsHostHolder.instance as NavidadComponent? }
        idleUntil(60) { graph()?.defaultSplashCacheProvider?.get()?.next() != null }

        val loadingScreen = main.getLoadingScreen()
        loadingScreen.showPostLoadingDialog()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertFalse(loadingScreen.isPostLoadingDialogClosed())
        app.openPlainAd().pause().stop().destroy()
        idleUntil { loadingScreen.isPostLoadingDialogClosed() }
        assertTrue(loadingScreen.isPostLoadingDialogClosed())
    }
}
