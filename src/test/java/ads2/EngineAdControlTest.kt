package ads2

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.billing.api.BillingRegistry
import com.ixtenix.felis.billing.api.RecordingBilling
import com.ixtenix.felis.core.FelisInitProvider
import com.ixtenix.felis.core.cacheConfig
import com.ixtenix.felis.core.goOnline
import com.unity3d.player.UnityPlayer
import java.time.Duration
import modules.CoreModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// J24: the engine takes MainActivity's ad manager and drives the ads through it; without ad
// settings (no ad inventory in the tree) ads are off, and a paid-user change is told to the engine.
@RunWith(RobolectricTestRunner::class)
class EngineAdControlTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
        RecordingBilling.paidUserListeners.clear()
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    @Test
    fun theEngineDrivesTheAdsOfMainActivityAndHearsWhenAdsAreOff() {
        app.goOnline()
        val graph = AppComponent(CoreModule(), app, app)
        AppComponent.instance = graph
        graph.cacheConfig(app, "{\"revision\":1,\"ad\":{\"provider\":\"house\"}}")
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        // The billing start hook loads the store plug-in (the test's, which answers unpaid).
        BillingRegistry.load(app)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The engine's part: it can take messages and its view is up.
        main.readyToReceiveMessages()
        main.engineMessenger.onViewReady()
        UnityPlayer.sentMessages.clear()

        val ads = main.getAdManager()
        assertTrue(ads is FelisInventoryBinding)
        assertFalse(ads.isAdsEnabled())
        // The banner asked for while ads are off stays hidden; the full-screen calls find no ad.
        ads.setBannerAdVisible(true)
        assertFalse(ads.isBannerAdVisible())
        ads.loadInterstitialAd()
        ads.showInterstitialAd()
        ads.loadRewardedAd()
        ads.showRewardedAd()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

        // The store reports a paid-user change: the engine hears whether ads are on.
        RecordingBilling.paidUserListeners.toList().forEach { it.onPaidUserChanged(true) }
        // The messenger delivers on its own thread.
        idleUntil { UnityPlayer.sentMessages.any { it.method == "_OnAdsEnabled" } }
        assertEquals(
            listOf(UnityPlayer.Message("NativeInterface", "_OnAdsEnabled", "false")),
            UnityPlayer.sentMessages.filter { it.method == "_OnAdsEnabled" },
        )
    }
}
