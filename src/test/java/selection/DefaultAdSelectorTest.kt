/*
 * Runs a waterfall loader from DefaultAdSelector against interface fakes built with
 * java.lang.reflect.Proxy. Each fake answers by method name. The executor runs posted work inline,
 * so each load has finished when it returns. The store records which adapters were kept, and each
 * adapter becomes ready or expired only after loadAd has been called. loader() builds a fresh
 * loader for a unit with a single selector, "w1". The last test drives two passes with
 * AdFrequencyCap's static flags and reads the reported stop events.
 */
package selection

import adevents.AdEvent2
import ads.config.InventoryConfigSource
import ads.execution.AdLoadStatus
import ads.execution.TaskExecutor
import ads.loading.rules.AdFrequencyCap
import ads.loading.rules.AlwaysRule
import ads.model.AdEventListener
import ads.model.AdStore
import ads.model.AppInfoProvider
import ads.model.MetadataSource
import ads.results.AdUnitResultStore
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import io.AdRequestContext
import java.util.concurrent.atomic.AtomicBoolean
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The mediation graph's selector source (NavidadComponent's DefaultAdSelector): one waterfall
 * loader a configured selector; a waterfall skips an adapter whose load fails (expires) and keeps
 * the first that loads in the unit's store; a pass without fill reports the stop conditions that
 * match it (blocking ones first) as "ad-selector-stopped".
 */
class DefaultAdSelectorTest {
    /**
     * Every call on the proxy, including hashCode, goes to answer with the method name and its
     * arguments. A null answer for a primitive return type throws when it is unboxed, so such
     * methods need a real value.
     */
    private fun <T> answering(type: Class<T>, answer: (String, Array<Any?>?) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> answer(method.name, args) })

    /**
     * Runs each runnable on the calling thread, so work posted to the main thread completes inside
     * load. Every other call answers null.
     */
    private val executor = answering(TaskExecutor::class.java) { name, args ->
        if (name == "executeOnMainThread" || name == "postToMainThread") (args!![0] as Runnable).run()
        null
    }

    private val stored = ArrayList<String>()
    /**
     * addResult records the adapter's name. countPlayable must return an Int, so it answers 0
     * rather than null.
     */
    private val store = answering(AdUnitResultStore::class.java) { name, args ->
        if (name == "addResult") stored += (args!![0] as AdAdapter).getAdapterName()
        if (name == "countPlayable") 0 else null
    }

    /** An adapter that, once asked to load, is ready ([loads]) or has failed (expired). */
    private fun adapter(network: String, loads: Boolean): AdAdapter {
        // Before loadAd, the adapter is neither ready nor expired. After it, it is exactly one of
        // the two: ready when loads is true, expired otherwise. The hashCode answer is needed
        // because returning null for an int would throw.
        var asked = false
        return answering(AdAdapter::class.java) { name, _ ->
            when (name) {
                "loadAd" -> { asked = true; null }
                "isReady" -> asked && loads
                "isExpired" -> asked && !loads
                "getAdapterName" -> network
                "hashCode" -> network.hashCode()
                else -> null
            }
        }
    }

    /**
     * The selector is built with empty store lists. These tests use only its loaders and
     * placements.
     */
    private val selector = DefaultAdSelector(mediation.ResultStoreIndex(emptyList(), settings.UnitSettings()),
        mediation.ResultStorePolicy(), mediation.ResultStoreDirectory(emptyList(), settings.UnitSettings()))

    /**
     * single() throws unless the unit yields exactly one loader, which holds for this one-selector
     * config.
     */
    private fun loader() = selector.createLoaders(
        NavidAdConfig.AdUnitConfig("interstitial", mapOf("w1" to NavidAdConfig.SelectorConfig())),
        AdUnits.DEFAULT_INTERSTITIAL, executor).single()

    @Test
    fun waterfallKeepsTheFirstAdapterThatLoads() {
        val status = loader().load(null, null, listOf(adapter("first", false), adapter("second", true),
            adapter("third", true)), null, null, store, null, null)
        assertEquals(AdLoadStatus.FINISHED_FILL, status)
        // "first" expires and "second" loads. "third" is never kept, so the waterfall stops at the
        // first adapter that fills.
        assertEquals(listOf("second"), stored)
    }

    @Test
    fun waterfallWithNoAdapterLoadedOrNoneAtAll() {
        assertEquals(AdLoadStatus.FINISHED_NO_FILL,
            loader().load(null, null, listOf(adapter("only", false)), null, null, store, null, null))
        // A failed adapter gives FINISHED_NO_FILL, while an empty adapter list gives NO_ADAPTERS.
        // In neither case is anything stored.
        assertEquals(AdLoadStatus.NO_ADAPTERS, loader().load(null, null, emptyList(), null, null, store, null, null))
        assertEquals(emptyList<String>(), stored)
    }

    @Test
    fun passWithoutFillReportsTheMatchingStopConditions() {
        val events = ArrayList<AdEvent2>()
        val services = AppServices(answering(InventoryConfigSource::class.java) { _, _ -> null },
            answering(MetadataSource::class.java) { _, _ -> null },
            object : AdEventListener { override fun dispatch(adEvent: AdEvent2) { events += adEvent } },
            answering(AppInfoProvider::class.java) { _, _ -> null }, answering(AdStore::class.java) { _, _ -> null }, executor)
        // The context's session id, 7, appears as each stop event's sessionId in the final
        // assertion.
        val flow = AdRequestContext(AdUnits.DEFAULT_INTERSTITIAL, 7L, null, AtomicBoolean(true), null)
        val rules = selector.createPlacements(NavidAdConfig.SelectorConfig())

        // Ads off: the cap does not match, only "always" (condition 4) stops the selector.
        assertEquals(AdLoadStatus.FINISHED_NO_FILL,
            loader().load(null, null, listOf(adapter("only", false)), rules, null, store, services, flow))
        // Paused with ads on: the blocking cap (condition 1) moves in front of "always".
        AdFrequencyCap.setAdsEnabled(true)
        // These flags are static, so the finally block turns both off again and later tests do not
        // inherit them.
        AdFrequencyCap.setBlocking(true)
        try {
            // The rules are passed with AlwaysRule first, yet the report names the cap's
            // condition, 1.
            loader().load(null, null, listOf(adapter("only", false)), listOf(AlwaysRule(), AdFrequencyCap()), null,
                store, services, flow)
        } finally {
            AdFrequencyCap.setBlocking(false)
            AdFrequencyCap.setAdsEnabled(false)
        }
        // Each pass adds exactly one event. The first pass reports condition 4, and the second
        // reports 1 once the cap blocks.
        assertEquals(listOf("ad-selector-stopped 7 4", "ad-selector-stopped 7 1"),
            events.map { "${it.eventId} ${it.sessionId} ${it.p5}" })
    }
}
