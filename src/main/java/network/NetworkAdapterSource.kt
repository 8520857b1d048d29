package network

import ads.adapter.AdAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import app.ads.overlay.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import iv.c_2
import java.util.ServiceLoader
import xv.a_2
import ads.adapter.AdapterListener

/**
 * The adapter source of the network modules that register their factory with ServiceLoader
 * (META-INF/services/ads.adapter.AdAdapterFactory): an adapter config goes to the first of them
 * that builds its network and request type.
 */
class NetworkAdapterSource(val appServices: AppServices, val filterBuilder: AdFilterBuilder) : AdAdapterFactory {

    private val factories: List<AdAdapterFactory> by lazy {
        ServiceLoader.load(AdAdapterFactory::class.java, AdAdapterFactory::class.java.classLoader).toList()
    }

    private fun factoryFor(name: String?, type: AdRequestType?) =
        factories.firstOrNull { it.isMatchingFactory(name, type) }

    override fun isMatchingFactory(name: String?, type: AdRequestType?) = factoryFor(name, type) != null

    override fun createAdapter(adapterName: String, taskExecutor: TaskExecutor,
                               adapterConfig: NavidAdConfig.AdapterConfig,
                               selectorConfig: NavidAdConfig.SelectorConfig,
                               adapterListener: AdapterListener?): AdAdapter? =
        factoryFor(adapterConfig.name, adapterConfig.type)
            ?.createAdapter(adapterName, taskExecutor, adapterConfig, selectorConfig, adapterListener)
}

class NetworkAdapterSourceFactory(
    private val appServices: a_2<AppServices>,
    private val filterBuilder: a_2<AdFilterBuilder>,
) : c_2<NetworkAdapterSource> {
    override fun get() = NetworkAdapterSource(appServices.get(), filterBuilder.get())
}
