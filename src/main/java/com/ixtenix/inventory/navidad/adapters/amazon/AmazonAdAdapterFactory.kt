package com.ixtenix.inventory.navidad.adapters.amazon

import androidx.annotation.Keep
import ads.adapter.AbstractAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.adapter.AdapterListener
import ads.amazon.AmazonBannerAdapter
import ads.amazon.AmazonInterstitialAdapter
import ads.amazon.AmazonPricing
import ads.amazon.AmazonRewardedAdapter
import ads.callbacks2.AdEventTracker
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import app.ads.overlay.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

/**
 * The Amazon (non-HB) adapter factory that the engine's registry (app/ads/navidad/AdAdapterFactoryRegistry)
 * names and builds by reflection with the app services and the filter builder: for an "interstitial",
 * "video" (rewarded) or "banner" adapter config of the network it builds the ads/amazon APS bidder of that
 * format over the config's placements (app key, slot) and its "ext" payload (the bidders that configure
 * the bid's rendering); other types build nothing.
 */
@Keep
class AmazonAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterBuilder,
) : AbstractAdapterFactory() {

    override val adNetworkId: String
        get() = "Amazon"

    override val factoryImplementations: Set<AdRequestType> = setOf(AdRequestType.DEFAULT)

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
            "interstitial" -> AmazonInterstitialAdapter(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout, adapterConfig.placement,
                adapterConfig.ext, filters, appServices, taskExecutor, AdEventTracker(appServices), AmazonPricing.getInstance(),
                adapterConfig.getEcpm(),
            )
            "video" -> AmazonRewardedAdapter(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout, adapterConfig.placement,
                adapterConfig.ext, filters, appServices, taskExecutor, AdEventTracker(appServices), AmazonPricing.getInstance(),
                adapterConfig.getEcpm(),
            )
            "banner" -> AmazonBannerAdapter(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout,
                adapterConfig.refreshInterval ?: selectorConfig.refreshInterval ?: 1,
                adapterConfig.refreshLimit ?: selectorConfig.refreshLimit ?: 1, adapterConfig.placement,
                adapterConfig.ext, filters, appServices, taskExecutor, AdEventTracker(appServices), AmazonPricing.getInstance(),
                adapterConfig.getEcpm(),
            )
            else -> null
        }
    }
}
