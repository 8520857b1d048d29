package network

import ads.adapter.AdAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import app.ads.overlay.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import dagger.internal.Factory
import java.util.ServiceLoader
import javax.inject.Provider
import ads.adapter.AdapterListener
import ads.adapters.NavidAdapterFactory
import ads.model.AdType

/**
 * The adapter source of the networks: an adapter config goes to the first network module that
 * registers its factory with ServiceLoader (META-INF/services/ads.adapter.AdAdapterFactory) and
 * builds its network and request type; else, where the installers registered the network's
 * provider factory in the ad provider service (app/services/ServiceRegistry) under the config's
 * network and implementation, to the provider-wrapping factory (ads/adapters/NavidAdapterFactory,
 * built from the same two services), which wraps the provider in the mediation adapter of the
 * unit's format.
 */
class NetworkAdapterSource(val appServices: AppServices, val filterBuilder: AdFilterBuilder) : AdAdapterFactory {

    private val factories: List<AdAdapterFactory> by lazy {
        ServiceLoader.load(AdAdapterFactory::class.java, AdAdapterFactory::class.java.classLoader).toList()
    }

    private val providerAdapters = NavidAdapterFactory(appServices, filterBuilder)

    private fun factoryFor(name: String?, type: AdRequestType?) =
        factories.firstOrNull { it.isMatchingFactory(name, type) }

    /** Whether the ad provider service holds a provider factory of this network and implementation, for any format. */
    private fun hasProvider(name: String?, type: AdRequestType?) = name != null && type != null &&
        providerFormats.any { format ->
            appServices.adProviderService.retrieveExternalSdkFactories(format)
                .any { it.sdkId.equals(name, ignoreCase = true) && it.implementationId == type.name }
        }

    override fun isMatchingFactory(name: String?, type: AdRequestType?) =
        factoryFor(name, type) != null || hasProvider(name, type)

    override fun createAdapter(adapterName: String, taskExecutor: TaskExecutor,
                               adapterConfig: NavidAdConfig.AdapterConfig,
                               selectorConfig: NavidAdConfig.SelectorConfig,
                               adapterListener: AdapterListener?): AdAdapter? =
        (factoryFor(adapterConfig.name, adapterConfig.type) ?: providerAdapters)
            .createAdapter(adapterName, taskExecutor, adapterConfig, selectorConfig, adapterListener)

    private companion object {
        val providerFormats = listOf(AdType.BANNER, AdType.MREC, AdType.INTERSTITIAL, AdType.REWARDED,
            AdType.NATIVE, AdType.APP_OPEN, AdType.SPLASH)
    }
}

class NetworkAdapterSourceFactory(
    private val appServices: Provider<AppServices>,
    private val filterBuilder: Provider<AdFilterBuilder>,
) : Factory<NetworkAdapterSource> {
    override fun get() = NetworkAdapterSource(appServices.get(), filterBuilder.get())
}
