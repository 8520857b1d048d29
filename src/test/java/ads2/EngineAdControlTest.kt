package ads2

import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.StandIns
import com.ixtenix.felis.newProcess
import org.junit.Rule
import org.junit.ClassRule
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
import com.ixtenix.felis.idleUntil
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
import ads.fullscreen.FullScreenAdsBinding
import ads4.AdsApi
import ads4.AdsViewFactory
import android.content.Context
import app.activity.injection.InterstitialAds
import app.component.ServiceLocator
import modules.AdsModule
import modules.BannerModule

// J24: the engine takes MainActivity's ad manager and drives the ads through it; the ad module's
// inventory is the mediation engine the start runs, so ads are on, and a paid-user change is told to
// the engine;
// with an ad module that has settings and ads, each closed full-screen ad is told to the engine.
@RunWith(RobolectricTestRunner::class)
class EngineAdControlTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    // The store plug-in is the test's own (it answers unpaid; the test tells of a paid-user change).
    @get:Rule val standIns = StandIns()

    @After
    fun stop() {
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
        RecordingBilling.paidUserListeners.clear()
    }

    @Test
    fun theEngineDrivesTheAdsOfMainActivityAndHearsWhetherAdsAreOn() {
        app.goOnline()
        newProcess()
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
        assertTrue(ads.isAdsEnabled())
        // The banner asked for goes up on the engine's banner unit; the full-screen calls find no
        // ad (this family has no interstitial or rewarded format).
        ads.setBannerAdVisible(true)
        assertTrue(ads.isBannerAdVisible())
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
            listOf(UnityPlayer.Message("NativeInterface", "_OnAdsEnabled", "true")),
            UnityPlayer.sentMessages.filter { it.method == "_OnAdsEnabled" },
        )
    }

    /** An ad unit whose ad shows and is closed at once: served by "house", the reward earned. */
    private class ClosingAd : FullScreenAdsBinding, InterstitialAds {
        override fun load(arg: Context) {}
        override fun load(onLoad: () -> Unit, onFail: () -> Unit) = onLoad()
        override fun show(onShown: (String) -> Unit, onReward: (String, Boolean) -> Unit, onError: (String) -> Unit): Boolean {
            onShown("house")
            onReward("house", true)
            return true
        }
        override suspend fun awaitReady() = true
        override fun release() {}
    }

    @Test
    fun aClosedInterstitialOrRewardedAdIsToldToTheEngine() {
        newProcess()
        val graph = AppComponent(CoreModule(), app, app)
        AppComponent.instance = graph
        graph.cacheConfig(app, "{\"revision\":1,\"ad\":{\"provider\":\"house\"}}")
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        BillingRegistry.load(app)

        // The activity's ad module, as the mediation would give it once it has settings and a
        // loaded interstitial and rewarded ad.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = controller.get()
        AdsViewFactory.registry.getOrCreate(activity) {
            val module = BannerModule(ServiceLocator.instance, activity, activity.lifecycle)
            val ads = object : AdsApi by module.config() {
                override val interstitial = ClosingAd()
                override val rewarded = ClosingAd()
                override fun hasSettings() = true
            }
            object : AdsModule() {
                override fun inventory() = null
                override fun config() = ads
            }
        }
        val main = controller.setup().get()
        main.readyToReceiveMessages()
        main.engineMessenger.onViewReady()

        val manager = main.getAdManager()
        assertTrue(manager.isAdsEnabled())
        manager.showInterstitialAd()
        manager.showRewardedAd()
        idleUntil { UnityPlayer.sentMessages.any { it.method == "_OnRewardedAdClosed" } }

        // Each close names the provider; the rewarded one carries the earned reward.
        assertEquals(
            listOf(
                UnityPlayer.Message("NativeInterface", "_OnInterstitialAdClosed", "{\"providerId\":\"house\",\"rewarded\":false,\"status\":\"success\"}"),
                UnityPlayer.Message("NativeInterface", "_OnRewardedAdClosed", "{\"providerId\":\"house\",\"rewarded\":true,\"status\":\"success\"}"),
            ),
            UnityPlayer.sentMessages.filter { it.method.endsWith("AdClosed") },
        )
    }
}
