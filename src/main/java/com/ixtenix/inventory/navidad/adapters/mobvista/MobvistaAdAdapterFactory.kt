package com.ixtenix.inventory.navidad.adapters.mobvista

import androidx.annotation.Keep
import ads.adapter.AbstractAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.adapter.AdapterListener
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import ads.navidad.AdEventTracker
import app.ads.overlay.AppServices
import app.inventory.engineAdServices
import app.mobvista.MintegralBanner
import app.mobvista.MintegralBannerView
import app.mobvista.MintegralInterstitial
import app.mobvista.MobvistaNativeAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

/**
 * The Mintegral (Mobvista) waterfall adapter factory that the engine's registry (app/ads/navidad/
 * AdAdapterFactoryRegistry) names and builds by reflection with the app services and the filter
 * builder, beside the header-bidding one: for an "interstitial", "banner", "mrec" or native ("ixbenia")
 * adapter config of the network it builds the Mintegral adapter of that format (app/mobvista/
 * MintegralInterstitial, MintegralBanner, MintegralBannerView, MobvistaNativeAdapter) over the config's
 * placement (appId, sign, placement, unitId); the network's rewarded in the build is the header-bidding
 * one. Its adapters are of the ads.adapter.BaseAdAdapter family, built
 * over presentation.AppServices from the engine's services (app/inventory/EngineAdServices) and a
 * scheduler on the engine's scope and the main thread. No filters are handed in, as for Adx.
 */
@Keep
class MobvistaAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterBuilder,
) : AbstractAdapterFactory() {

    override val adNetworkId: String
        get() = "Mobvista"

    override val factoryImplementations: Set<AdRequestType> = setOf(AdRequestType.DEFAULT)

    private val services by lazy { engineAdServices(appServices) }

    private val scheduler get() = services.networkService

    // Not header bidding (that is MobvistaHBAdAdapterFactory's): the adapters are built with bidding off.
    override fun createAdapter(
        adapterName: String,
        taskExecutor: TaskExecutor,
        adapterConfig: NavidAdConfig.AdapterConfig,
        selectorConfig: NavidAdConfig.SelectorConfig,
        adapterListener: AdapterListener?,
    ): AdAdapter? = when (adapterName) {
        "interstitial" -> MintegralInterstitial(
            adapterConfig.adProviderId, adapterConfig.sdkId, false, adapterConfig.timeout ?: selectorConfig.timeout ?: 0,
            adapterConfig.placement, emptyList<Any>(), services, scheduler, AdEventTracker(services), adapterConfig.getEcpm(),
        )
        "banner" -> MintegralBanner(
            adapterConfig.getEcpm(), adapterConfig.timeout ?: selectorConfig.timeout ?: 0,
            adapterConfig.refreshInterval ?: selectorConfig.refreshInterval ?: 1, adapterConfig.refreshLimit ?: selectorConfig.refreshLimit ?: 1,
            adapterConfig.adProviderId, adapterConfig.sdkId, emptyList<Any>(), adapterConfig.placement, adapterConfig.ext,
            AdEventTracker(services), scheduler, services, false,
        )
        "mrec" -> MintegralBannerView(
            adapterConfig.adProviderId, adapterConfig.sdkId, false, adapterConfig.timeout ?: selectorConfig.timeout ?: 0,
            adapterConfig.placement, emptyList<Any>(), services, scheduler, AdEventTracker(services), adapterConfig.getEcpm(),
        )
        "ixbenia" -> MobvistaNativeAdapter(
            adapterConfig.adProviderId, adapterConfig.sdkId, false, adapterConfig.timeout ?: selectorConfig.timeout ?: 0,
            adapterConfig.placement, emptyList(), services, scheduler, AdEventTracker(services), adapterConfig.getEcpm(),
        )
        else -> null
    }
}
