/*
 * Runs RankedAdSelector's selection round with fakes. The adapter registry yields no adapters, and
 * the source factory returns the selectors the test passes in, in that order. Dispatched events
 * are collected in events, and listener calls in heard. The executor runs main-thread work inline,
 * and its scope is Unconfined, so loadAd inside runBlocking has finished the round before any
 * assertion runs. Each test also checks that the running controller is off again at the end.
 */
package selection

import ad.adapters.AdAdapterRegistry
import adevents.AdEvent2
import ads.config.InventoryConfigSource
import ads.execution.AdLoadStatus
import ads.execution.TaskExecutor
import ads.loading.rules.LoadingRule
import ads.model.AdEventListener
import ads.model.AdStore
import ads.model.AppInfoProvider
import ads.model.MetadataSource
import ads.preload.AdProvider
import ads.results.AdUnitResultStore
import ads.results.AdUnitResultStoreImpl
import android.app.Activity
import android.content.Context
import app.adapter.AdUnitsLifecycleListener
import app.ads.display.RankedAdSelector
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.AdUnit
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import components.ComponentRunningController
import config.AdLoaderConfig
import io.AdRequestContext
import java.beans.PropertyChangeSupport
import java.io.InputStream
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import lifecycle.AdUnitEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A selection round of the banner unit (RankedAdSelector over BaseAdSelectorController): the
 * configured unit runs its selectors in turn and the unit's listener hears the outcome; a failing
 * selector finishes the selection failed; an unconfigured unit reports "ad-selection-start-failed".
 */
@RunWith(RobolectricTestRunner::class)
class SelectionRoundTest {
    private val events = ArrayList<AdEvent2>()
    private val heard = ArrayList<String>()
    /**
     * Each test ends by checking that isRunning() is false once the round completes.
     */
    private val running = ComponentRunningController()

    /**
     * A proxy that sends every call to answer by method name. By default every method returns
     * null.
     */
    private fun <T> answering(type: Class<T>, answer: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> answer(method.name, args) })

    /**
     * The Unconfined scope starts coroutines on the calling thread, so work launched through this
     * executor runs before loadAd returns.
     */
    private val executor = answering(TaskExecutor::class.java) { name, args ->
        when (name) {
            "postToMainThread", "executeOnMainThread" -> (args!![0] as Runnable).run()
            "getScope" -> CoroutineScope(Dispatchers.Unconfined)
            else -> null
        }
    }
    private val bus = AdUnitEventBus(executor)

    /**
     * Every accessor returns the same config, which lists only the given units by id, and
     * hasConfig is always true.
     */
    private fun configSource(vararg units: AdUnits) = object : InventoryConfigSource {
        val config = InventoryConfig(navidadConfig = NavidadInventoryConfig(serializedConfigAdUnits = units.map { AdUnit(it.id) }))
        override suspend fun loadConfig() = config
        override fun getCachedConfig() = config
        override suspend fun fetchConfig() = config
        override suspend fun parseConfig(input: InputStream) = config
        override fun getValidConfig() = config
        override fun hasConfig() = true
        override fun initialize(context: Context) = Unit
    }

    /**
     * A fake selector with a fixed name and timeout whose load returns, or throws, whatever
     * outcome does. Its AdLoaderConfig has ranking off.
     */
    private fun selector(name: String, timeoutMillis: Long, outcome: () -> AdLoadStatus) = object : AdLoader2 {
        override fun getName() = name
        override fun getConfig() = AdLoaderConfig(name, false)
        override fun getTimeoutMillis() = timeoutMillis
        override fun load(activity: Activity?, placementConfig: NavidAdConfig.AdUnitConfig?, adapters: List<AdAdapter>?,
                          loadingRules: List<LoadingRule>?, sources: List<AdProvider>?, reporter: AdUnitResultStore?,
                          eventSink: AppServices?, requestContext: AdRequestContext?) = outcome()
    }

    /**
     * Builds the controller for DEFAULT_BANNER. All the fakes share one executor and one event
     * bus.
     */
    private fun controller(config: InventoryConfigSource, vararg selectors: AdLoader2) = RankedAdSelector(
        object : AdAdapterRegistry {
            override fun createAdAdapters(adUnitConfig: NavidAdConfig.AdUnitConfig, selectorConfig: AdLoaderConfig,
                                          taskExecutor: TaskExecutor, propertyChangeSupport: PropertyChangeSupport,
                                          activity: Activity?) = emptyList<AdAdapter>()
        },
        object : AdSourceFactory {
            override fun createSources(config: NavidAdConfig.SelectorConfig?, adUnits: AdUnits?, adapters: List<AdAdapter>?, context: TaskExecutor?) = emptyList<AdProvider>()
            override fun createPlacements(config: NavidAdConfig.SelectorConfig?) = emptyList<LoadingRule>()
            // The loaders come back in the order given, and that is the order the round runs them.
            override fun createLoaders(config: NavidAdConfig.AdUnitConfig?, adUnits: AdUnits?, reporter: TaskExecutor?) = selectors.toList()
        },
        AdUnitResultStoreImpl(bus),
        executor,
        AppServices(config, answering(MetadataSource::class.java), object : AdEventListener {
            override fun dispatch(adEvent: AdEvent2) {
                events.add(adEvent)
            }
        }, answering(AppInfoProvider::class.java), answering(AdStore::class.java), executor),
        running,
        PropertyChangeSupport(this),
        AdUnits.DEFAULT_BANNER,
        bus,
    )

    private val listener = object : AdUnitsLifecycleListener {
        override fun onAdReady(adUnits: AdUnits) {
            heard.add("ready ${adUnits.id}")
        }

        override fun onAdClosed(adUnits: AdUnits) {
            heard.add("closed ${adUnits.id}")
        }
    }
    /**
     * The activity is only built and is never taken through its lifecycle. The fakes ignore it.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).get()

    @Test
    fun configuredUnitRunsItsSelectorsUntilOneFills() = runBlocking {
        val ran = ArrayList<String>()
        controller(configSource(AdUnits.DEFAULT_BANNER),
            selector("waterfall", 1_000) { ran.add("waterfall"); AdLoadStatus.FINISHED_NO_FILL },
            selector("hb", 1_000) { ran.add("hb"); AdLoadStatus.FINISHED_FILL },
        ).loadAd(activity, listener)

        // A no-fill result moves the round on to the next selector, and the fill from "hb" ends
        // it.
        assertEquals(listOf("waterfall", "hb"), ran)
        // Each selector's end is told: the waterfall's no fill (closed), then the fill (ready).
        assertEquals(listOf("closed ${AdUnits.DEFAULT_BANNER.id}", "ready ${AdUnits.DEFAULT_BANNER.id}"), heard)
        // The selection started under a banner-type id (ordinal 0: base 1 * 10^8).
        val started = events.single { it.eventId == "ad-selection-started" }
        // For example, a session id of 123_456_789 gives 123_456_789 / 100_000_000 = 1 under
        // integer division.
        assertEquals(1, started.sessionId!! / 100_000_000)
        assertFalse(running.isRunning())
    }

    @Test
    fun failingSelectorFinishesTheSelectionFailed() = runBlocking {
        controller(configSource(AdUnits.DEFAULT_BANNER),
            selector("broken", 1_000) { throw IllegalStateException("no sources") },
        ).loadAd(activity, listener)

        val finished = events.single { it.eventId == "ad-selector-finished" }
        // The exception thrown in load does not escape loadAd. It is reported as a "finished-fail"
        // selector end.
        assertEquals("finished-fail", finished.p5)
        // The listener hears only "closed", once, after the failed selector.
        assertEquals(listOf("closed ${AdUnits.DEFAULT_BANNER.id}"), heard)
        assertFalse(running.isRunning())
    }

    @Test
    fun unconfiguredUnitReportsStartFailedAndCloses() = runBlocking {
        // The config lists only the interstitial unit, so the banner controller finds no
        // configuration. The selector would throw if it were run.
        controller(configSource(AdUnits.DEFAULT_INTERSTITIAL), selector("never", 1_000) { error("not run") })
            .loadAd(activity, listener)

        // Exactly one event is dispatched: the start failure, with reason "no-configuration".
        assertEquals("no-configuration", events.single().p5)
        assertEquals("ad-selection-start-failed", events.single().eventId)
        // Even without a configuration, the listener is told the banner unit closed.
        assertEquals(listOf("closed ${AdUnits.DEFAULT_BANNER.id}"), heard)
        assertFalse(running.isRunning())
    }
}
