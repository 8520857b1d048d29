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
import ads4.AdsViewFactory
import backend.LoopbackBackend
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startWithAdUnit
import com.ixtenix.felis.engineShowsItsAd
import com.ixtenix.inventory.navidad.O7AdsNavidad

// J24: the engine takes MainActivity's ad manager and drives the ads through it; the ad module's
// inventory is the mediation engine the start runs, so ads are on, and a paid-user change is told to
// the engine; its interstitial and rewarded calls run the engine's selection.
@RunWith(RobolectricTestRunner::class)
class EngineAdControlTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    // The store plug-in is the test's own (it answers unpaid; the test tells of a paid-user change).
    @get:Rule val standIns = StandIns()

    private val backend = LoopbackBackend()

    @After
    fun stop() {
        processInForeground(false)
        backend.stop()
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
        // ad (the engine has no inventory config).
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

    /**
     * Starts the program with the backend's inventory config holding [unit] and waits until the
     * engine has cached it; the engine can take messages and its view is up.
     */
    private fun startWithUnit(unit: String): MainActivity = app.startWithAdUnit(backend, unit)

    /**
     * J24/J26/J31/J37 from the start: the config's AdMob adapter (network "AdMob", factory
     * implementation DEFAULT) is built over the AdMob provider the installers registered, the
     * engine's interstitial loads it from the SDK, its show opens the ad over MainActivity, and
     * when the user leaves the ad the engine hears _OnInterstitialAdClosed with the network's
     * provider id.
     */
    @Test
    fun theEnginesInterstitialFillsFromTheNetworkAndTheEngineHearsItsClose() {
        val main = startWithUnit("""
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"AdMob","sI":"AdMob","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"placement":"unit-1"}}]}}}""")

        val ads = main.getAdManager()
        assertEquals(listOf("""{"providerId":"AdMob","rewarded":false,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = false))
    }

    /**
     * The same for the engine's rewarded ad (J26/J37), over the Chartboost provider the installers
     * registered: it loads from the SDK, its show pays the reward before the ad closes, and the
     * engine hears _OnRewardedAdClosed with the network's provider id and the reward.
     */
    @Test
    fun theEnginesRewardedFillsFromTheNetworkAndTheEngineHearsItsCloseWithTheReward() {
        val main = startWithUnit("""
            {"apiName":"DEFAULT_REWARDED","adSelectors":{"w1":{"adAdapters":[{"aPI":"Chartboost","sI":"Chartboost","fI":"DEFAULT","aT":"video","aLTS":5,"p":{"appId":"app-1","appSignature":"sig-1","location":"Default"}}]}}}""")

        val ads = main.getAdManager()
        assertEquals(listOf("""{"providerId":"Chartboost","rewarded":true,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = true, plainScreen = false))
    }

    /**
     * J41's rewarded from the start: the config's AdMob rewarded adapter is built over the AdMob
     * rewarded provider the installers registered, loads from Google Mobile Ads, shows over
     * MainActivity, and when the user leaves the ad the engine hears the close with the reward.
     */
    @Test
    fun theEnginesRewardedFillsFromAdmobAndTheEngineHearsItsCloseWithTheReward() {
        val main = startWithUnit("""
            {"apiName":"DEFAULT_REWARDED","adSelectors":{"w1":{"adAdapters":[{"aPI":"AdMob","sI":"AdMob","fI":"DEFAULT","aT":"video","aLTS":5,"p":{"placement":"unit-2"}}]}}}""")

        val ads = main.getAdManager()
        assertEquals(listOf("""{"providerId":"AdMob","rewarded":true,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = true))
    }
}
