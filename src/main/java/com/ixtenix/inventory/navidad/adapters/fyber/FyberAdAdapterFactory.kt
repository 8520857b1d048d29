package com.ixtenix.inventory.navidad.adapters.fyber

import androidx.annotation.Keep
import ads.adapter.AbstractAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.adapter.AdapterListener
import ads.callbacks2.AdEventTracker
import ads.error.mapping.FyberInterstitialAd
import ads.error.mapping.PlayerListenerSet
import adapters.fyber.AdAdapterBase
import adapters.fyber.FyberRewardedAd
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import app.ads.overlay.AppServices
import app.inventory.engineAdServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

/**
 * The Fyber adapter factory that the engine's registry (app/ads/navidad/AdAdapterFactoryRegistry)
 * names and builds by reflection with the app services and the filter builder: for an
 * "interstitial" adapter config of the network it builds the ads/error/mapping interstitial over
 * the config's placements (app and slot id); for a "video" one the adapters/fyber rewarded, of the
 * ads.adapter.BaseAdAdapter family, over the ad services the AdX factory builds from the engine's
 * (app/inventory/EngineAdServices); other types build nothing (the network's banner in the tree is of
 * another adapter version).
 */
@Keep
class FyberAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterBuilder,
) : AbstractAdapterFactory() {

    override val adNetworkId: String
        get() = "Fyber"

    override val factoryImplementations: Set<AdRequestType> = setOf(AdRequestType.DEFAULT)

    private val services by lazy { engineAdServices(appServices) }

    override fun createAdapter(
        adapterName: String,
        taskExecutor: TaskExecutor,
        adapterConfig: NavidAdConfig.AdapterConfig,
        selectorConfig: NavidAdConfig.SelectorConfig,
        adapterListener: AdapterListener?,
    ): AdAdapter? {
        val filters = filterFactory.buildFilters(adapterConfig, appServices)
        val timeout = adapterConfig.timeout ?: selectorConfig.timeout ?: 0
        return when (adapterName) {
            "interstitial" -> FyberInterstitialAd(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout, filters,
                appServices, taskExecutor, AdEventTracker(appServices), adapterConfig.placement, emptyMap(),
                object : PlayerListenerSet {}, adapterConfig.getEcpm(),
            )
            "video" -> FyberRewardedAd(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout, emptyList(), services,
                services.networkService, ads.navidad.AdEventTracker(services), adapterConfig.placement, emptyMap(),
                object : AdAdapterBase {}, adapterConfig.getEcpm(),
            )
            else -> null
        }
    }
}
