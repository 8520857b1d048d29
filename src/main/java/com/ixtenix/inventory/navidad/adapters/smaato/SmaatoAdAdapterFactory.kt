package com.ixtenix.inventory.navidad.adapters.smaato

import androidx.annotation.Keep
import ads.adapter.AbstractAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.adapter.AdapterListener
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import ads.navidad.AdEventTracker
import app.ads.overlay.AppServices
import app.inventory.engineAdServices
import app.smaato.SmaatoInterstitialAdapter
import app.smaato.SmaatoRewardedAdapter
import app.smaato.SmaatoRewardedInterstitialAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

/**
 * The Smaato adapter factory that the engine's registry (app/ads/navidad/AdAdapterFactoryRegistry)
 * names and builds by reflection with the app services and the filter builder: for an
 * "interstitial" adapter config of the network it builds the Smaato interstitial
 * (app/smaato/SmaatoInterstitialAdapter), for a "video" (the engine's rewarded) one the Smaato rewarded
 * (SmaatoRewardedAdapter), or, where the config's type is rewarded-interstitial, the plain
 * interstitial that rewards on its close (SmaatoRewardedInterstitialAdapter); each over the config's
 * placement (publisherId, placement) and its provider settings with the data-sharing flag (aDS) as
 * the payload, as the registry's first-commit factories hand them. Its adapters are of the ads.adapter.BaseAdAdapter family, built
 * over presentation.AppServices from the engine's services (app/inventory/EngineAdServices) and a
 * scheduler on the engine's scope and the main thread. No filters are handed in, as for Adx.
 */
@Keep
class SmaatoAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterBuilder,
) : AbstractAdapterFactory() {

    override val adNetworkId: String
        get() = "Smaato"

    override val factoryImplementations: Set<AdRequestType> = setOf(AdRequestType.DEFAULT)

    private val services by lazy { engineAdServices(appServices) }

    private val scheduler get() = services.networkService

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(
        adapterName: String,
        taskExecutor: TaskExecutor,
        adapterConfig: NavidAdConfig.AdapterConfig,
        selectorConfig: NavidAdConfig.SelectorConfig,
        adapterListener: AdapterListener?,
    ): AdAdapter? {
        val timeout = adapterConfig.timeout ?: selectorConfig.timeout ?: 0
        val payload = adapterConfig.getProviderSettings().apply { setDataSharingAllowed(adapterConfig.isDataSharingAllowed) }.values
        return when (adapterName) {
            "interstitial" -> SmaatoInterstitialAdapter(
                adapterConfig.getEcpm(), timeout, adapterConfig.adProviderId, adapterConfig.sdkId, emptyList(),
                adapterConfig.placement, payload as Map<String, Any>, AdEventTracker(services), scheduler, services,
                adapterConfig.adEnabled,
            )
            "video" -> if (adapterConfig.adapterType == AdAdapterType.REWARDED_INTERSTITIAL) SmaatoRewardedInterstitialAdapter(
                adapterConfig.getEcpm(), timeout, adapterConfig.adProviderId, adapterConfig.sdkId, emptyList(),
                adapterConfig.placement, payload, AdEventTracker(services), scheduler, services, adapterConfig.adEnabled,
            ) else SmaatoRewardedAdapter(
                adapterConfig.getEcpm(), timeout, adapterConfig.adProviderId, adapterConfig.sdkId, emptyList(),
                adapterConfig.placement, payload, AdEventTracker(services), scheduler, services, adapterConfig.adEnabled,
            )
            else -> null
        }
    }
}
