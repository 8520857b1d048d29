package com.ixtenix.inventory.navidad.adapters.applovin

import androidx.annotation.Keep
import ads.adapter.AbstractAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.adapter.AdapterListener
import ads.callbacks2.AdEventTracker
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import app.ads.overlay.AppServices
import app.applovin.ApplovinInitializer
import app.applovin.ApplovinInterstitialAd
import app.applovin.ApplovinLoader
import app.applovin.ApplovinSdkWrapper
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

/**
 * The AppLovin adapter factory that the engine's registry (app/ads/navidad/AdAdapterFactoryRegistry)
 * names and builds by reflection with the app services and the filter builder: for an
 * "interstitial" adapter config of the network it builds the app/applovin interstitial over the
 * config's placements (SDK key and zone), the SDK's one wrapper, the SDK starter and the consent
 * step; other types build nothing (the network's banner and rewarded adapters in the tree need
 * merged-lambda groups that are out).
 */
@Keep
class ApplovinAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterBuilder,
) : AbstractAdapterFactory() {

    override val adNetworkId: String
        get() = "AppLovin"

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
            "interstitial" -> ApplovinInterstitialAd(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout,
                adapterConfig.placement, filters, appServices, taskExecutor, AdEventTracker(appServices),
                ApplovinSdkWrapper.getInstance(), ApplovinInitializer(), ApplovinLoader(), adapterConfig.getEcpm(),
            )
            else -> null
        }
    }
}
