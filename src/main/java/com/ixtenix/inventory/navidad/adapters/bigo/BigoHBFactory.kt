/*
 * Builds Bigo header-bidding adapters from remote ad configuration, under the network id "Bigo"
 * and the HB and HB_RENDERER implementation kinds. createAdapter picks a constructor by AdType and
 * resolves each config value before the adapter is built. The index comes from adapterIndex or
 * else the selector's defaultIndex. Filters come from the injected filter factory, and the rtb
 * payload is converted to a map. Each adapter gets its own new AdEventTracker over the shared
 * AppServices. The @Keep annotation stops code shrinking from removing or renaming the class.
 */
package com.ixtenix.inventory.navidad.adapters.bigo

import androidx.annotation.Keep

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

import implementation.AdAdapterFactories

import ads.model.AdType
import ads.navidad.AdEventTracker
import app.filter.AdapterFilter
import factory.AdapterFactory
import factory.AdapterFilterFactory
import factory.AdapterHelper
import app.fill.TaskScheduler
import bigo.adapter.BigoBannerAdapter
import bigo.adapter.BigoInterstitialAdapter
import bigo.adapter.BigoRewardedAdapter
import presentation.AppServices

@Keep
class BigoHBFactory(
    private val appServices: AppServices,
    private val filterFactory: AdapterFilterFactory
) : AdapterFactory() {

    /**
     * The network id this factory reports through getAdNetworkId.
     */
    private val adNetworkId = "Bigo"
    /**
     * Both implementation kinds are returned by getFactoryImplementations, so this one factory
     * serves plain header bidding and the renderer variant.
     */
    private val factoryImplementations = setOf(
        AdAdapterFactories.HB,
        AdAdapterFactories.HB_RENDERER
    )

    override fun getAdNetworkId() = adNetworkId
    override fun getFactoryImplementations() = factoryImplementations

    /**
     * Creates a new filter list for each adapter from that adapter's own config.
     */
    private fun adapterFilters(adAdapterConfig: NavidAdConfig.AdAdapterConfig): List<AdapterFilter> {
        return filterFactory.createFilters(adAdapterConfig)
    }

    override fun createAdapter(
        adType: AdType,
        taskExecutorService: TaskScheduler,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        adSelectorConfig: NavidAdConfig.AdSelectorConfig,
        adapterHelper: AdapterHelper
    ): AdAdapter? {
        // Index example: with adapterIndex null and defaultIndex 3, the adapter receives 3, and
        // with adapterIndex 1 it receives 1 whatever the default. Any AdType other than Rewarded,
        // Interstitial or Banner returns null, so the caller gets no adapter.
        return when (adType) {
            // The rewarded and interstitial adapters take the same arguments in the same order.
            AdType.Rewarded -> BigoRewardedAdapter(
                adAdapterConfig.price(),
                adAdapterConfig.adapterIndex
                    ?: adSelectorConfig.defaultIndex,
                adAdapterConfig.adProviderId,
                adAdapterConfig.sdkId,
                adapterFilters(adAdapterConfig),
                adAdapterConfig.placement,
                adAdapterConfig.rtbPayload.toMap(),
                AdEventTracker(appServices),
                taskExecutorService,
                appServices,
                adAdapterConfig.bidding
            )
            AdType.Interstitial -> BigoInterstitialAdapter(
                adAdapterConfig.price(),
                adAdapterConfig.adapterIndex
                    ?: adSelectorConfig.defaultIndex,
                adAdapterConfig.adProviderId,
                adAdapterConfig.sdkId,
                adapterFilters(adAdapterConfig),
                adAdapterConfig.placement,
                adAdapterConfig.rtbPayload.toMap(),
                AdEventTracker(appServices),
                taskExecutorService,
                appServices,
                adAdapterConfig.bidding
            )
            // Banner also takes a fallback: adapterFallback when it is set, otherwise the
            // selector's selectorFallback.
            AdType.Banner -> BigoBannerAdapter(
                adAdapterConfig.price(),
                adAdapterConfig.adapterIndex
                    ?: adSelectorConfig.defaultIndex,
                adAdapterConfig.adapterFallback
                    ?: adSelectorConfig.selectorFallback,
                adAdapterConfig.adapterIndex
                    ?: adSelectorConfig.defaultIndex,
                adAdapterConfig.adProviderId,
                adAdapterConfig.sdkId,
                adapterFilters(adAdapterConfig),
                adAdapterConfig.placement,
                adAdapterConfig.rtbPayload.toMap(),
                AdEventTracker(appServices),
                taskExecutorService,
                appServices,
                adAdapterConfig.bidding
            )
            else -> null
        }
    }
}
