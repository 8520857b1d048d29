package com.ixtenix.inventory.navidad.adapters.facebook

import androidx.annotation.Keep
import ads.adapter.AbstractAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.adapter.AdapterListener
import ads.callbacks2.AdEventTracker
import ads.execution.TaskExecutor
import ads.facebook.FacebookInitializer
import ads.facebook.FacebookInterstitialAd
import ads.facebook.FacebookRewardedAd
import ads.format.AdRequestType
import app.ads.overlay.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

/**
 * The Meta Audience Network (direct) adapter factory that the engine's registry (app/ads/navidad/
 * AdAdapterFactoryRegistry) names and builds by reflection with the app services and the filter
 * builder: for an "interstitial" adapter config of the network it builds the ads/facebook
 * interstitial, for a "video" (the engine's rewarded) one the ads/facebook rewarded ad, each over
 * the config's placement and the SDK's one initializer; other types build nothing (the network's
 * banner adapters in the tree are on bases of another version).
 */
@Keep
class FacebookAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterBuilder,
) : AbstractAdapterFactory() {

    override val adNetworkId: String
        get() = "Facebook"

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
