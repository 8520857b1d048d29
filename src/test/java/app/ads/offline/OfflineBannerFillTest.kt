package app.ads.offline

import ads4.AdsViewFactory
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.adapter.AdUnitsLifecycleListener
import app.ads.navidad.AdsHost
import app.ads.navidad.NavidadComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startMainActivity
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.O7AdsNavidad
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import ads.format.AdRequestType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

// From the start: the backend's mediation config (cached by an earlier run) gives the default
// banner one adapter, the offline network's (its SDK id "o7offline", request type OFFLINE). The
// engine reads the config, and the banner's selection (the mediation engine's preload, which the engine's ads API does not
// call itself) builds the adapter through the graph's backfill source, the offline network: the
// offline banner loads the app's bundled banner art, and the unit reports its banner ready with
// that banner in the unit's store.
@RunWith(RobolectricTestRunner::class)
class OfflineBannerFillTest {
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
    }

    @Test
    fun theDefaultBannerFillsFromTheOfflineNetwork() {
        val network = OfflineAdNetwork(null, null).adNetworkId
        val config = """{"nAV":"4.9.1","nAC":{"rFIS":600,"aUs":[{"apiName":"DEFAULT_BANNER",
            "adSelectors":{"w1":{"adAdapters":[{"aPI":"$network","sI":"o7offline","fI":"OFFLINE","aT":"banner",
            "p":{"id":"offline-banner"}}]}}}]}}"""
        // The backend serves the config, and an earlier run cached it (the engine reads its cache at
        // init and asks the backend again only after the app's own config has come).
        backend.answer("/rest/nC/v1", config)
        File(app.filesDir, "adsConfig.json").writeText(config)
        val main = app.startMainActivity(backend = backend)
        processInForeground(true)
        val engine = AdsViewFactory.registry.getOrCreate(main) { error("made by the start") }.inventory() as O7AdsNavidad
        fun cachedUnits() = engine.persistenceService.getCachedConfig()?.navidadConfig?.serializedConfigAdUnits
        idleUntil { cachedUnits()?.isNotEmpty() == true }
        assertEquals("DEFAULT_BANNER", cachedUnits()?.singleOrNull()?.apiName)

        var ready: AdUnits? = null
        engine.preloadBanners(main, object : AdUnitsLifecycleListener {
            override fun onAdReady(adUnits: AdUnits) { ready = adUnits }
            override fun onAdClosed(adUnits: AdUnits) {}
        })
        idleUntil { ready != null }
        assertEquals(AdUnits.DEFAULT_BANNER, ready)
        val stored = (AdsHost.AdsHostHolder.instance as NavidadComponent).defaultBannerStoreProvider.get()
            .getSortedResults(null)!!.single().adapter as OfflineBannerAd
        assertEquals("offline-banner", stored.getAdapterName())
        assertNotNull(stored.imageView!!.drawable)
    }

    // The offline network's rules: it answers its own network id in any case for the OFFLINE request
    // type only, and builds an adapter only for a banner unit whose config names the offline SDK.
    @Test
    fun theOfflineNetworkBuildsOnlyItsBanner() {
        val main = app.startMainActivity(backend = backend)
        AdsViewFactory.registry.getOrCreate(main) { error("made by the start") }
        val graph = AdsHost.AdsHostHolder.instance as NavidadComponent
        val network = graph.cachedBackfillAdapterSourceProvider.get() as OfflineAdNetwork
        val id = network.adNetworkId!!
        assertTrue(network.isMatchingFactory(id.lowercase(), AdRequestType.OFFLINE))
        assertFalse(network.isMatchingFactory(id, AdRequestType.HB))
        assertFalse(network.isMatchingFactory("other", AdRequestType.OFFLINE))
        fun adapter(type: String, sdk: String) = network.createAdapter(type, graph.taskExecutorServiceProvider.get(),
            NavidAdConfig.AdapterConfig(id, AdRequestType.OFFLINE, adProviderId = sdk, placementId = "p"),
            NavidAdConfig.SelectorConfig(), null)
        assertTrue(adapter("banner", "o7offline") is OfflineBannerAd)
        assertNull(adapter("banner", "other"))
        assertNull(adapter("interstitial", "o7offline"))
    }
}
