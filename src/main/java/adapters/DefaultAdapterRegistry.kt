package adapters

import ad.adapters.AdAdapterRegistry
import ads.adapter.AdAdapterFactory
import ads.execution.TaskExecutor
import ads.markers.LoggerProvider
import ads.model.AdType
import android.app.Activity
import app.ads.navidad.ErrorReporter
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import config.AdLoaderConfig
import java.beans.PropertyChangeSupport
import network.NetworkAdapterSource

/**
 * The mediation's adapter registry (NavidadComponent): builds the adapters one selector of an ad
 * unit runs, in the order the selector's config lists them. Each adapter config goes to the
 * factories that match its network name and request type, in this order, until one builds its
 * adapter: the network source (network/NetworkAdapterSource, the installers' provider factories),
 * then the registry's network factories (app/ads/navidad/FilterAdapterSetProvider; the injected set
 * is a hash set, so the source is put first here: Dorlebex is claimed by both), then the house
 * factory, then the backfill one. A factory that declines (null) passes the config on, one that
 * throws is reported and passes it on too; a config no factory builds is skipped, and the others
 * are still built.
 */
open class DefaultAdapterRegistry(
    private val appServices: AppServices,
    private val adapterFactories: Set<AdAdapterFactory>,
    private val houseFactory: AdAdapterFactory?,
    private val backfillFactory: AdAdapterFactory?,
) : AdAdapterRegistry {

    override fun createAdAdapters(
        adUnitConfig: NavidAdConfig.AdUnitConfig,
        selectorConfig: AdLoaderConfig,
        taskExecutor: TaskExecutor,
        propertyChangeSupport: PropertyChangeSupport,
        activity: Activity?,
    ): List<AdAdapter> {
        val selector = adUnitConfig.selectors[selectorConfig.id] ?: return emptyList()
        return selector.adapters.mapNotNull { adapterConfig ->
            val factories = findFactories(adapterConfig)
            if (factories.none()) LoggerProvider.getLogger().warn("No factory for adapter {} ({})", adapterConfig.name, adapterConfig.type)
            factories.firstNotNullOfOrNull { factory ->
                try {
                    factory.createAdapter(adTypeId(adUnitConfig.name), taskExecutor, adapterConfig, selector, null)
                } catch (e: Exception) {
                    ErrorReporter.reportError(appServices, e, adapterConfig.name)
                    null
                }
            }
        }
    }

    /** The factories that build adapters of this config's network and request type, in the order they are tried. */
    fun findFactories(adapterConfig: NavidAdConfig.AdapterConfig): Sequence<AdAdapterFactory> =
        (adapterFactories.sortedBy { it !is NetworkAdapterSource }.asSequence() + sequenceOf(houseFactory, backfillFactory).filterNotNull())
            .filter { it.isMatchingFactory(adapterConfig.name, adapterConfig.type) }

    /**
     * The ad type id a factory picks its adapter class by ("banner", "interstitial", "video",
     * "mrec", "splash", the native unit's "ixbenia" and the news units' "zenmevia", "talbevio",
     * "ixbevan"): the unit's format under the name the adapter types give it (AdAdapterType;
     * rewarded is "video"), else the format's own name. The config names a unit by its api name (AdUnits.id); a name of no unit goes as it is.
     */
    private fun adTypeId(unitName: String): String {
        val type = AdUnits.findByApiName(unitName)?.type ?: return unitName
        if (type == AdType.REWARDED) return AdAdapterType.VIDEO.systemName
        if (type == AdType.NATIVE) return "ixbenia"
        return AdAdapterType.values().firstOrNull { it.name == type.name }?.systemName ?: type.value
    }
}
