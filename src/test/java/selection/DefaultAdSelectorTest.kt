package selection

import ads.execution.AdLoadStatus
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The mediation graph's selector source (NavidadComponent's DefaultAdSelector): one waterfall
 * loader a configured selector; a waterfall skips an adapter whose load fails (expires) and keeps
 * the first that loads in the unit's store.
 */
class DefaultAdSelectorTest {
    private fun <T> answering(type: Class<T>, answer: (String, Array<Any?>?) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> answer(method.name, args) })

    private val executor = answering(TaskExecutor::class.java) { name, args ->
        if (name == "executeOnMainThread" || name == "postToMainThread") (args!![0] as Runnable).run()
        null
    }

    private val stored = ArrayList<String>()
    private val store = answering(AdUnitResultStore::class.java) { name, args ->
        if (name == "addResult") stored += (args!![0] as AdAdapter).getAdapterName()
        if (name == "countPlayable") 0 else null
    }

    /** An adapter that, once asked to load, is ready ([loads]) or has failed (expired). */
    private fun adapter(network: String, loads: Boolean): AdAdapter {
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

    private val selector = DefaultAdSelector(mediation.ResultStoreIndex(emptyList(), settings.UnitSettings()),
        mediation.ResultStorePolicy(), mediation.ResultStoreDirectory(emptyList(), settings.UnitSettings()))

    private fun loader() = selector.createLoaders(
        NavidAdConfig.AdUnitConfig("interstitial", mapOf("w1" to NavidAdConfig.SelectorConfig())),
        AdUnits.DEFAULT_INTERSTITIAL, executor).single()

    @Test
    fun waterfallKeepsTheFirstAdapterThatLoads() {
        val status = loader().load(null, null, listOf(adapter("first", false), adapter("second", true),
            adapter("third", true)), null, null, store, null, null)
        assertEquals(AdLoadStatus.FINISHED_FILL, status)
        assertEquals(listOf("second"), stored)
    }

    @Test
    fun waterfallWithNoAdapterLoadedOrNoneAtAll() {
        assertEquals(AdLoadStatus.FINISHED_NO_FILL,
            loader().load(null, null, listOf(adapter("only", false)), null, null, store, null, null))
        assertEquals(AdLoadStatus.NO_ADAPTERS, loader().load(null, null, emptyList(), null, null, store, null, null))
        assertEquals(emptyList<String>(), stored)
    }
}
