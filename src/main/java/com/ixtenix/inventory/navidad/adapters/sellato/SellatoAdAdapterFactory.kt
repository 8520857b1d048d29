package com.ixtenix.inventory.navidad.adapters.sellato

import androidx.annotation.Keep
import ads.adapter.AbstractAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.adapter.AdapterListener
import ads.callbacks2.AdEventTracker
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import ads.unity.UnityAdAdapter
import ads.unity.UnityAdsManager
import ads.unity.UnityBannerAdapter
import ads.unity.UnityInterstitialAdapter
import app.ads.overlay.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

/**
 * The Unity Ads (Sellato) adapter factory that the engine's registry (app/ads/navidad/
 * AdAdapterFactoryRegistry) names and builds by reflection with the app services and the filter
 * builder: for a "video", "interstitial" or "banner" adapter config of the network it builds the
 * ads/unity adapter of that format (the full-screen ones over the SDK's one manager); other types
 * build nothing.
 */
@Keep
class SellatoAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterBuilder,
) : AbstractAdapterFactory() {

    override val adNetworkId: String
        get() = "Sellato"

    override val factoryImplementations: Set<AdRequestType> = setOf(AdRequestType.DEFAULT)

    override fun createAdapter(
        adapterName: String,
        taskExecutor: TaskExecutor,
        adapterConfig: NavidAdConfig.AdapterConfig,
        selectorConfig: NavidAdConfig.SelectorConfig,
        adapterListener: AdapterListener?,
    ): AdAdapter? {
        val filters = filterFactory.buildFilters(adapterConfig, appServices).toMutableList<filter.AdFilter?>()
        val timeout = adapterConfig.timeout ?: selectorConfig.timeout ?: 0
        return when (adapterName) {
            "video" -> UnityAdAdapter(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout, adapterConfig.placement,
                filters, appServices, taskExecutor, AdEventTracker(appServices), UnityAdsManager.getInstance(), adapterConfig.getEcpm(),
            )
            "interstitial" -> UnityInterstitialAdapter(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout, adapterConfig.placement,
                filters, appServices, taskExecutor, AdEventTracker(appServices), UnityAdsManager.getInstance(), adapterConfig.getEcpm(),
            )
            "banner" -> UnityBannerAdapter(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout,
                adapterConfig.refreshInterval ?: selectorConfig.refreshInterval ?: 1,
                adapterConfig.refreshLimit ?: selectorConfig.refreshLimit ?: 1, adapterConfig.placement,
                filters.filterNotNull(), appServices, taskExecutor, AdEventTracker(appServices), adapterConfig.getEcpm(),
            )
            else -> null
        }
    }
}
