package adapters

import ads.adapter.AdAdapterFactory
import ads.adapter.AdapterListener
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import app.ads.overlay.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import config.AdLoaderConfig
import java.beans.PropertyChangeSupport
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The adapter registry builds a selector's adapters in config order, each from the first
 * factory matching its network and request type that builds it (network factories in order, then
 * house, then backfill); configs no factory matches or builds are skipped. Each factory is
 * handed the unit's ad type id ("interstitial", "video", ...), which its adapter cases switch on.
 */
class AdapterRegistryRulesTest {
    private val built = ArrayList<String>()

    private fun adapter(name: String): AdAdapter =
        Proxy.newProxyInstance(AdAdapter::class.java.classLoader, arrayOf(AdAdapter::class.java)) { _, method, _ ->
            if (method.name == "getAdUnitId") name else null
        } as AdAdapter

    private fun factory(label: String, network: String, type: AdRequestType, declines: Boolean = false) = object : AdAdapterFactory {
        override fun isMatchingFactory(name: String?, type2: AdRequestType?) = network.equals(name, true) && type == type2
        override fun createAdapter(adapterName: String, taskExecutor: TaskExecutor, adapterConfig: NavidAdConfig.AdapterConfig,
                                   selectorConfig: NavidAdConfig.SelectorConfig, adapterListener: AdapterListener?): AdAdapter? {
            if (declines) return null
            built.add("$label:${adapterConfig.name}")
            return adapter("$adapterName/${adapterConfig.name}")
        }
    }

    private val executor = Proxy.newProxyInstance(TaskExecutor::class.java.classLoader, arrayOf(TaskExecutor::class.java)) { _, _, _ -> null } as TaskExecutor

    @Test
    fun buildsEachAdapterFromTheFirstMatchingFactory() {
        val registry = DefaultAdapterRegistry(
            AppServices(null, null, null, null, null, executor),
            linkedSetOf(factory("first", "AdMob", AdRequestType.HB_RENDERER), factory("second", "admob", AdRequestType.HB_RENDERER),
                factory("never", "Nope", AdRequestType.DEFAULT, declines = true)),
            factory("house", "House", AdRequestType.DEFAULT),
            factory("backfill", "AdMob", AdRequestType.DEFAULT),
        )
        val unit = NavidAdConfig.AdUnitConfig("DEFAULT_INTERSTITIAL", mapOf("s1" to NavidAdConfig.SelectorConfig(listOf(
            NavidAdConfig.AdapterConfig("admob", AdRequestType.HB_RENDERER),
            NavidAdConfig.AdapterConfig("Unknown", AdRequestType.HB),
            NavidAdConfig.AdapterConfig("house", AdRequestType.DEFAULT),
            NavidAdConfig.AdapterConfig("Nope", AdRequestType.DEFAULT),
            NavidAdConfig.AdapterConfig("AdMob", AdRequestType.DEFAULT),
        ))))

        val adapters = registry.createAdAdapters(unit, AdLoaderConfig("s1", false), executor, PropertyChangeSupport(this), null)

        assertEquals(listOf("interstitial/admob", "interstitial/house", "interstitial/AdMob"), adapters.map { it.getAdUnitId() })
        assertEquals(listOf("first:admob", "house:house", "backfill:AdMob"), built)
        // A selector the unit does not configure builds nothing.
        assertEquals(emptyList<AdAdapter>(), registry.createAdAdapters(unit, AdLoaderConfig("s2", true), executor, PropertyChangeSupport(this), null))
        // The factories choose their adapter class by the unit's ad type id, not by the unit's name:
        // a rewarded unit's adapters are "video" ones, the manual news unit's "talbevio" ones.
        fun typeIdOf(unitName: String) = registry.createAdAdapters(NavidAdConfig.AdUnitConfig(unitName, mapOf("s1" to
            NavidAdConfig.SelectorConfig(listOf(NavidAdConfig.AdapterConfig("admob", AdRequestType.HB_RENDERER))))),
            AdLoaderConfig("s1", false), executor, PropertyChangeSupport(this), null).single().getAdUnitId()
        assertEquals(listOf("video/admob", "talbevio/admob", "banner/admob", "ixbenia/admob"),
            listOf("DEFAULT_REWARDED", "DEFAULT_MANUAL_NEWS", "TTFTV_BANNER", "DEFAULT_NATIVE").map(::typeIdOf))
    }
}
