package ads.unity

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startMainActivity
import com.ixtenix.felis.startWithAdUnit
import com.ixtenix.felis.engineShowsItsAd
import com.ixtenix.talkingtomtimerush.R
import com.unity3d.services.banners.BannerView
import android.view.ViewGroup
import java.io.File
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import ad.adapters.BaseAdAdapter
import ads.adapter.AdFilterBuilder
import ads.callbacks2.AdEventTracker
import ads.execution.CoroutinesTaskExecutor
import ads.format.AdRequestType
import app.ads.model.ConsentRegion
import app.ads.overlay.AppServices
import app.inventory2.AdapterProxyRegistry
import com.ixtenix.inventory.navidad.adapters.sellato.SellatoAdAdapterFactory
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlinx.coroutines.CoroutineScope
import adstandin.networkServices
import kotlinx.coroutines.Dispatchers
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Unity Ads from the start: the backend's inventory config names a Unity Ads (network
 * "Sellato") rewarded adapter; the engine's registry builds the network's factory
 * (navidad adapters/sellato/SellatoAdAdapterFactory), whose ads/unity adapter starts the SDK with
 * the placement's game id, loads the placement and shows it over MainActivity; the engine hears the
 * close with the network's provider id.
 */
@RunWith(RobolectricTestRunner::class)
class UnityAdsEngineTest {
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
    fun theEnginesRewardedFillsFromUnityAds() {
        val ads = app.startWithAdUnit(backend, """
            {"apiName":"DEFAULT_REWARDED","adSelectors":{"w1":{"adAdapters":[{"aPI":"Sellato","sI":"Sellato","fI":"DEFAULT","aT":"video","aLTS":5,"p":{"appId":"unity-game","placement":"rewardedVideo"}}]}}}""").getAdManager()
        assertEquals(listOf("""{"providerId":"Sellato","rewarded":true,"status":"success"}"""), app.engineShowsItsAd(ads, rewarded = true))
    }


    // The network's banner from the start (the engine's banner cache as an earlier run left it):
    // the config's Sellato banner adapter starts the SDK, and its banner view goes up in the
    // engine's banner container.
    @Test
    fun theEnginesBannerIsTheUnityAdsBanner() {
        val config = """{"nAV":"4.9.1","nAC":{"rFIS":600,"aUs":[{"apiName":"DEFAULT_BANNER","adSelectors":{"w1":{"adAdapters":[
            {"aPI":"Sellato","sI":"Sellato","fI":"DEFAULT","aT":"banner","p":{"appId":"unity-game","placement":"banner"}}]}}}]}}"""
        backend.answer("/rest/nC/v1", config)
        File(app.filesDir, "adsConfig.json").writeText(config)
        val main = app.startMainActivity(backend = backend).also { processInForeground(true) }
        val slot = main.findViewById<ViewGroup>(R.id.felis_banner_view)!!.getChildAt(0) as ViewGroup

        main.getAdManager().setBannerAdVisible(true)
        idleUntil(60) { slot.childCount > 0 }
        assertEquals("banner", (slot.getChildAt(0) as? BannerView)?.placementId)
    }

    // The network's factory claims the network's default adapters and builds the
    // adapter of the config's type; a type it has no adapter for builds nothing.
    @Test
    fun theSellatoFactoryBuildsTheAdaptersOfItsNetwork() {
        val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Main), Dispatchers.Main)
        val services = AppServices(null, null, null, null, AdapterProxyRegistry(), executor)
        val factory = SellatoAdAdapterFactory(services, AdFilterBuilder())
        val config = NavidAdConfig.AdapterConfig("Sellato", AdRequestType.DEFAULT, adProviderId = "Sellato", placement = mapOf("appId" to "unity-game", "placement" to "video"))
        fun build(type: String) = factory.createAdapter(type, executor, config, NavidAdConfig.SelectorConfig(), null)

        assertTrue(factory.isMatchingFactory("sellato", AdRequestType.DEFAULT))
        assertFalse(factory.isMatchingFactory("Sellato", AdRequestType.HB))
        assertEquals(UnityAdAdapter::class, build("video")!!::class)
        assertEquals(UnityInterstitialAdapter::class, build("interstitial")!!::class)
        assertEquals(UnityBannerAdapter::class, build("banner")!!::class)
        assertNull(build("mrec"))
    }

    // Adapters of the network load in one turn with the SDK not started yet: the first starts it,
    // and the other, banner or full-screen, waits for that start and then loads.
    @Test
    fun adaptersLoadingWhileTheSdkStartsLoadOnceItIsUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val services = networkServices(ConsentRegion.NONE)
        val executor = services.complianceService
        val factory = SellatoAdAdapterFactory(services, AdFilterBuilder())
        fun loadInOneTurn(vararg types: String): List<Boolean> {
            UnityAdsManager.initialized = false
            UnityAdsManager.initializing = false
            val adapters = types.map {
                val config = NavidAdConfig.AdapterConfig("Sellato", AdRequestType.DEFAULT, adProviderId = "Sellato", placement = mapOf("appId" to "unity-game", "placement" to it))
                factory.createAdapter(it, executor, config, NavidAdConfig.SelectorConfig(), null) as BaseAdAdapter
            }
            adapters.forEach { it.loadAd(null, activity, null) }
            shadowOf(Looper.getMainLooper()).idle()
            return adapters.map { (it.format as AdEventTracker).adLoaded }
        }

        assertEquals(listOf(true, true), loadInOneTurn("video", "banner"))
        assertEquals(listOf(true, true), loadInOneTurn("banner", "video"))
    }
}
