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
import ads.results.AdUnitState
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import java.util.concurrent.atomic.AtomicInteger

// The engine takes MainActivity's ad manager and drives the ads through it; the ad module's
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
    private fun startWithUnit(unit: String, config: String? = null): MainActivity = app.startWithAdUnit(backend, unit, config)

    /** The remote config the backend answers and the start caches, with [ad] as its ad section. */
    private fun remoteConfig(ad: String): String {
        val config = """{"revision":1,"ad":$ad,"serviceDiscovery":{"configUrl":"http://127.0.0.1:${backend.port}"}}"""
        backend.answer("/rest/talkingFriends/v5", config)
        return config
    }

    /**
     * From the start: the config's AdMob adapter (network "AdMob", factory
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
     * The same for the engine's rewarded ad, over the Chartboost provider the installers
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
     * The rewarded ad from the start: the config's AdMob rewarded adapter is built over the AdMob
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

    /**
     * A shown and closed rewarded ad is not shown again. The engine shows its AdMob
     * rewarded ad (the config's rewarded interval 3 s) and the user leaves it; its second show
     * loads and opens a new ad, whose close the engine hears too.
     */
    @Test
    fun theEnginesSecondRewardedShowOpensANewAd() {
        val main = startWithUnit("""
            {"apiName":"DEFAULT_REWARDED","adSelectors":{"w1":{"adAdapters":[{"aPI":"AdMob","sI":"AdMob","fI":"DEFAULT","aT":"video","aLTS":5,"p":{"placement":"unit-2"}}]}}}""",
            remoteConfig("""{"provider":"house","rewardedRefreshInterval":3}"""))
        val ads = main.getAdManager()
        val store = (AdsHost.AdsHostHolder.instance as NavidadComponent).rewardedDisplayProvider.get().adDisplayRegistry.store
        app.engineShowsItsAd(ads, rewarded = true)
        val shown = store.getSortedResults(null)!!.single { it.state != AdUnitState.READY }

        UnityPlayer.sentMessages.clear()
        assertEquals(listOf("""{"providerId":"AdMob","rewarded":true,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = true))
        // The used ad's result expired when the new one was displayed.
        assertEquals(AdUnitState.EXPIRED, shown.state)
    }

    /**
     * The interstitial keeps the config's cooldown (its cooldown range, 600 s) between shows:
     * after the engine's interstitial is shown and closed, a second show right after, with a new
     * ad loaded, opens nothing and the engine hears no second close.
     */
    @Test
    fun theEnginesInterstitialWaitsOutTheConfigsCooldown() {
        val main = startWithUnit("""
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"AdMob","sI":"AdMob","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"placement":"unit-1"}}]}}}""",
            remoteConfig("""{"provider":"house","config":{"interval":1,"cooldownRange":[600,600]}}"""))
        val ads = main.getAdManager()
        app.engineShowsItsAd(ads, rewarded = false)
        val graph = AdsHost.AdsHostHolder.instance as NavidadComponent
        ads.loadInterstitialAd()
        idleUntil(60) { graph.defaultInterstitialDisplayProvider.get().adDisplayRegistry.next() != null }

        ads.showInterstitialAd()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
        assertEquals(1, UnityPlayer.sentMessages.count { it.method == "_OnInterstitialAdClosed" })
    }

    /**
     * A load that ends without fill answers its caller. The interstitial unit's only network
     * is registered by no installer, so its round ends without fill; the ads API's load calls its
     * failure callback.
     */
    @Test
    fun anInterstitialLoadWithoutFillCallsItsFailureCallback() {
        val main = startWithUnit("""
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"Nowhere","sI":"Nowhere","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{}}]}}}""")
        val failed = AtomicInteger()
        val loaded = AtomicInteger()
        (main.getAdManager() as FelisInventoryBinding).ads.interstitial!!.load(onLoad = { loaded.incrementAndGet() }, onFail = { failed.incrementAndGet() })

        idleUntil(60) { failed.get() > 0 }
        assertTrue(failed.get() > 0)
        assertEquals(0, loaded.get())
    }

    /**
     * A unit's selectors run until one fills. The first selector's AdMob interstitial fills; the
     * second's network is registered by no installer, so running it too would close the filled unit:
     * the load calls its success callback and not its failure callback.
     */
    @Test
    fun aFillEndsTheSelectionBeforeTheNextSelector() {
        val main = startWithUnit("""
            {"apiName":"DEFAULT_INTERSTITIAL","adSelectors":{"w1":{"adAdapters":[{"aPI":"AdMob","sI":"AdMob","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{"placement":"unit-1"}}]},"w2":{"adAdapters":[{"aPI":"Nowhere","sI":"Nowhere","fI":"DEFAULT","aT":"interstitial","aLTS":5,"p":{}}]}}}""")
        val failed = AtomicInteger()
        val loaded = AtomicInteger()
        (main.getAdManager() as FelisInventoryBinding).ads.interstitial!!.load(onLoad = { loaded.incrementAndGet() }, onFail = { failed.incrementAndGet() })

        idleUntil(60) { loaded.get() > 0 }
        idleUntil(3) { failed.get() > 0 }
        assertEquals(0, failed.get())
        assertEquals(1, loaded.get())
    }
}
