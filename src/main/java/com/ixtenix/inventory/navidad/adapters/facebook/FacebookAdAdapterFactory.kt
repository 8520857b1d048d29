package com.ixtenix.inventory.navidad.adapters.facebook

import androidx.annotation.Keep
import ads.adapter.AbstractAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.adapter.AdapterListener
import ads.callbacks2.AdEventTracker
import ads.execution.TaskExecutor
import ads.facebook.FacebookBannerAdapter
import ads.facebook.FacebookBidBannerAdapter
import ads.facebook.FacebookInitializer
import ads.facebook.FacebookInterstitialAd
import ads.facebook.FacebookInterstitialAdapter
import ads.facebook.FacebookRewardedAd
import ads.facebook.FacebookRewardedAdapter
import ads.format.AdRequestType
import ads.rtb.ImpressionTracker
import app.ads.overlay.AppServices
import app.rtb.RtbAdapterContext
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

/**
 * The Meta Audience Network (direct) adapter factory that the engine's registry (app/ads/navidad/
 * AdAdapterFactoryRegistry) names and builds by reflection with the app services and the filter
 * builder: for an "interstitial" adapter config of the network it builds the ads/facebook
 * interstitial, for a "video" (the engine's rewarded) one the ads/facebook rewarded ad, each over
 * the config's placement and the SDK's one initializer, and for a "banner" one the network's
 * banner, refreshed within the config's interval and limit (the selector's where the adapter sets
 * none, as the Dorlebex factory does); other types build nothing. A header-bidding renderer config
 * (HB_RENDERER) builds the bidding forms of the three, which load the auction's bid for them.
 */
@Keep
class FacebookAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterBuilder,
) : AbstractAdapterFactory() {

    override val adNetworkId: String
        get() = "Facebook"

    override val factoryImplementations: Set<AdRequestType> = setOf(AdRequestType.DEFAULT, AdRequestType.HB_RENDERER)

    override fun createAdapter(
        adapterName: String,
        taskExecutor: TaskExecutor,
        adapterConfig: NavidAdConfig.AdapterConfig,
        selectorConfig: NavidAdConfig.SelectorConfig,
        adapterListener: AdapterListener?,
    ): AdAdapter? {
        val filters = filterFactory.buildFilters(adapterConfig, appServices)
        val timeout = adapterConfig.timeout ?: selectorConfig.timeout ?: 0
        val refreshInterval = adapterConfig.refreshInterval ?: selectorConfig.refreshInterval ?: 0
        val refreshLimit = adapterConfig.refreshLimit ?: selectorConfig.refreshLimit ?: 0
        if (adapterConfig.type == AdRequestType.HB_RENDERER) {
            val impressionTracker = ImpressionTracker(RtbAdapterContext(null, null), taskExecutor)
            return when (adapterName) {
                "interstitial" -> FacebookInterstitialAdapter(
                    adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout, adapterConfig.placement,
                    adapterConfig.ext, filters, appServices, taskExecutor, AdEventTracker(appServices),
                    FacebookInitializer.getInstance(), adapterConfig.getEcpm(), impressionTracker,
                )
                "video" -> FacebookRewardedAdapter(
                    adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout, adapterConfig.placement,
                    adapterConfig.ext, filters, appServices, taskExecutor, AdEventTracker(appServices),
                    FacebookInitializer.getInstance(), adapterConfig.getEcpm(), impressionTracker,
                )
                "banner" -> FacebookBidBannerAdapter(
                    adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout, refreshInterval, refreshLimit,
                    adapterConfig.placement, adapterConfig.ext, filters, appServices, taskExecutor, AdEventTracker(appServices),
                    FacebookInitializer.getInstance(), adapterConfig.getEcpm(), impressionTracker,
                )
                else -> null
            }
        }
        return when (adapterName) {
            "banner" -> FacebookBannerAdapter(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout, refreshInterval, refreshLimit,
                adapterConfig.placement, emptyMap(), filters, appServices, taskExecutor, AdEventTracker(appServices),
                FacebookInitializer.getInstance(), adapterConfig.getEcpm(),
            )
            "interstitial" -> FacebookInterstitialAd(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout, adapterConfig.placement,
                emptyMap(), filters, appServices, taskExecutor, AdEventTracker(appServices),
                FacebookInitializer.getInstance(), adapterConfig.getEcpm(),
            )
            "video" -> FacebookRewardedAd(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout, adapterConfig.placement,
                emptyMap(), filters, appServices, taskExecutor, AdEventTracker(appServices),
                FacebookInitializer.getInstance(), adapterConfig.getEcpm(),
            )
            else -> null
        }
    }
}
