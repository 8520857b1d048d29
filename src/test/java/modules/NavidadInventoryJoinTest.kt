package modules

import ads2.FelisInventoryBinding
import ads4.AdsViewFactory
import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ads.navidad.AdsHost
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startMainActivity
import com.ixtenix.inventory.navidad.O7AdsNavidad
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// From the start: MainActivity's ad module starts the mediation engine (NavidadProviderFactory
// over the app graph's services runs O7AdsNavidad.init: the host, the config store, the installers)
// and takes the inventory joined to it; a later activity's module joins the same engine. The
// engine's ad events go through its analytics listener to the app's first-party analytics: the
// ads API's splash load runs the engine's selection, which with no inventory config reports
// "ad-selection-start-failed", uploaded as a "navidad" event, and its show then fails.
@RunWith(RobolectricTestRunner::class)
class NavidadInventoryJoinTest {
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
    fun theStartRunsTheEngineOnceAndItsAdEventsReachTheAnalytics() {
        val main = app.startMainActivity(backend = backend)
        processInForeground(true)
        val ads = main.getAdManager() as FelisInventoryBinding
        val host = AdsHost.AdsHostHolder.instance
        assertNotNull(host)
        val module = AdsViewFactory.registry.getOrCreate(main) { error("made by the start") }
        val engine = module.inventory() as O7AdsNavidad
        assertTrue(ads.isAdsEnabled())

        // Another activity's module joins the running engine: the same host and services.
        val other = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AdsViewFactory.create(other)
        val joined = AdsViewFactory.registry.getOrCreate(other) { error("made by create") }.inventory() as O7AdsNavidad
        assertSame(host, AdsHost.AdsHostHolder.instance)
        assertSame(engine.appServices, joined.appServices)

        var failed = false
        module.config().splashAd.load({}, { failed = true })
        fun uploaded() = backend.requests.filter { it.path == "/rest/data/v3/events" && it.code == 200 }
            .firstOrNull { it.body.contains("\"eid\":\"ad-selection-start-failed\"") }
        idleUntil { failed && uploaded() != null }
        assertTrue(failed)
        val upload = uploaded()!!.body
        assertTrue(upload, upload.contains("{\"gid\":\"navidad\",\"eid\":\"ad-selection-start-failed\""))
        assertTrue(upload, upload.contains("\"p5\":\"DEFAULT_SPLASH\",\"data\":\"no-configuration\""))
        // A show with no ad loaded fails to the caller.
        var shown = ""
        assertTrue(module.config().splashAd.show({ shown = "show" }, { _, _ -> shown = "close" }, { shown = "fail" }))
        idleUntil { shown.isNotEmpty() }
        assertEquals("fail", shown)
    }

    // From the start: the engine's config refresh fetches the backend's inventory config and
    // its store caches it.
    @Test
    fun theStartFetchesTheEnginesConfigFromTheBackend() {
        backend.answer("/rest/nC/v1", """{"nAV":"4.9.1","nAC":{"rFIS":600,"aUs":[{"apiName":"DEFAULT_INTERSTITIAL",
            "adSelectors":{"w1":{"adAdapters":[{"aPI":"O7HB","sI":"o7hb","fI":"HB_RENDERER","aT":"interstitial","aLTS":5}]}}}]}}""")
        val main = app.startMainActivity(backend = backend)
        processInForeground(true)
        val engine = AdsViewFactory.registry.getOrCreate(main) { error("made by the start") }.inventory() as O7AdsNavidad
        fun cachedUnit() = engine.persistenceService.getCachedConfig()?.navidadConfig?.serializedConfigAdUnits?.singleOrNull()
        idleUntil { cachedUnit() != null }
        assertTrue(backend.requests.any { it.path == "/rest/nC/v1" && it.code == 200 })
        assertEquals("DEFAULT_INTERSTITIAL", cachedUnit()!!.apiName)
    }

    // When the ads API starts the engine: its init tells the engine of the app's config, which
    // starts the engine's config update at once: with the refresh that the activity's resume began
    // stopped in its first wait, the backend's config still comes.
    @Test
    fun theAdsApisStartFetchesTheEnginesConfig() {
        backend.answer("/rest/nC/v1", """{"nAV":"4.9.1","nAC":{"rFIS":600,"aUs":[{"apiName":"DEFAULT_REWARDED",
            "adSelectors":{"w1":{"adAdapters":[{"aPI":"AdMob","sI":"AdMob","fI":"DEFAULT","aT":"video"}]}}}]}}""")
        val main = app.startMainActivity(backend = backend)
        processInForeground(true)
        val engine = AdsViewFactory.registry.getOrCreate(main) { error("made by the start") }.inventory() as O7AdsNavidad
        idleUntil { engine.updateService.job != null }
        engine.updateService.pause()
        fun cachedUnit() = engine.persistenceService.getCachedConfig()?.navidadConfig?.serializedConfigAdUnits?.singleOrNull()
        idleUntil { cachedUnit() != null }
        assertEquals("DEFAULT_REWARDED", cachedUnit()?.apiName)
    }

    // The refresh: once the config's refresh interval (rFIS, here 1 s) has passed since the last
    // update, the engine's refresh (a check every 10 s while the activity runs) fetches the config
    // again, and the newer config replaces the cached one.
    @Test
    fun theEngineFetchesItsConfigAgainAfterTheConfigsInterval() {
        fun config(unit: String) = """{"nAV":"4.9.1","nAC":{"rFIS":1,"aUs":[{"apiName":"$unit",
            "adSelectors":{"w1":{"adAdapters":[{"aPI":"AdMob","sI":"AdMob","fI":"DEFAULT","aT":"video"}]}}}]}}"""
        backend.answer("/rest/nC/v1", config("DEFAULT_REWARDED"))
        val main = app.startMainActivity(backend = backend)
        processInForeground(true)
        val engine = AdsViewFactory.registry.getOrCreate(main) { error("made by the start") }.inventory() as O7AdsNavidad
        fun cachedUnit() = engine.persistenceService.getCachedConfig()?.navidadConfig?.serializedConfigAdUnits?.singleOrNull()?.apiName
        idleUntil { cachedUnit() == "DEFAULT_REWARDED" }
        assertEquals("DEFAULT_REWARDED", cachedUnit())
        backend.answer("/rest/nC/v1", config("DEFAULT_INTERSTITIAL"))
        idleUntil(40) { cachedUnit() == "DEFAULT_INTERSTITIAL" }
        assertEquals("DEFAULT_INTERSTITIAL", cachedUnit())
    }
}
