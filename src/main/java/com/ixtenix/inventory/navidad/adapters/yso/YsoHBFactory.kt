/*
 * Builds the concrete ad adapter for the "Yso" network from an ad type id and the adapter and
 * selector configs, for the HB and HB_RENDERER bidding types. Each call creates a new adapter with
 * its own filters, waterfall helper and request tracker, and none of these are cached or shared
 * between adapters. Timeouts fall back to the selector default when the adapter config has none.
 * Ad type ids with no matching branch give null.
 */
package com.ixtenix.inventory.navidad.adapters.yso

import adapters.BannerAdapter
import adapters.InterstitialAdapter
import adapters.RewardedInterstitialAdapter
import adapters.VideoAdapter
import androidx.annotation.Keep
import bidding.HeaderBiddingType
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import common.TaskExecutorService
import factories.AdFilterFactory
import factories.AdapterCreationContext
import factories.BaseAdapterFactory
import payload.AdRequestPayload
import services.AppServices
import tracking.AdRequestTracker
import waterfall.AdWaterfallHelper

@Keep
class YsoHBFactory constructor(
    private val appServices: AppServices,
    private val filterFactory: AdFilterFactory,
) : BaseAdapterFactory() {

    /**
     * Called once for each adapter being built, and its result is not cached here.
     */
    private fun adapterFilters(adAdapterConfig: NavidAdConfig.AdapterConfig) = filterFactory.createFilters(adAdapterConfig)

    /**
     * Fixed network id string for every instance of this factory.
     */
    override val adNetworkId: String
        get() = "Yso"

    /**
     * The header bidding types this factory handles; other types are outside this set.
     */
    override val factoryImplementations: Set<HeaderBiddingType> =
        setOf(HeaderBiddingType.HB, HeaderBiddingType.HB_RENDERER)

    override fun createAdapter(
        adTypeId: String,
        taskExecutorService: TaskExecutorService,
        adAdapterConfig: NavidAdConfig.AdapterConfig,
        adSelectorConfig: NavidAdConfig.AdSelectorConfig,
        adapterCreationContext: AdapterCreationContext?,
    ): AdAdapter? {
        // Matches the type id exactly as a string, so a different spelling or case falls through
        // to null.
        return when (adTypeId) {
            "video" -> {
                // A video slot becomes a rewarded interstitial only when the config type says so;
                // every other type gets a plain video adapter.
                if (adAdapterConfig.type == AdAdapterType.REWARDED_INTERSTITIAL) {
                    // For example, timeoutMillis null with a selector default of 3000 gives
                    // requestTimeout 3000; an explicit 1500 wins over the default.
                    RewardedInterstitialAdapter(
                        adProviderId = adAdapterConfig.adProviderId,
                        sdkId = adAdapterConfig.sdkId,
                        active = adAdapterConfig.active,
                        requestTimeout = adAdapterConfig.timeoutMillis ?: adSelectorConfig.defaultTimeoutMillis,
                        adAdapterPlacement = adAdapterConfig.placement,
                        adUnitExtraParameters = adAdapterConfig.ext,
                        adFilters = adapterFilters(adAdapterConfig),
                        adServices = appServices,
                        taskExecutorService = taskExecutorService,
                        adWaterfallHelper = AdWaterfallHelper(appServices),
                        adjustmentFactor = adAdapterConfig.adjustmentFactor,
                        adRequestTracker = AdRequestTracker(AdRequestPayload(null, null), taskExecutorService),
                    )
                } else {
                    // Takes the same arguments as the rewarded branch above; only the adapter
                    // class differs.
                    VideoAdapter(
                        adProviderId = adAdapterConfig.adProviderId,
                        sdkId = adAdapterConfig.sdkId,
                        active = adAdapterConfig.active,
                        requestTimeout = adAdapterConfig.timeoutMillis ?: adSelectorConfig.defaultTimeoutMillis,
                        adAdapterPlacement = adAdapterConfig.placement,
                        adUnitExtraParameters = adAdapterConfig.ext,
                        adFilters = adapterFilters(adAdapterConfig),
                        adServices = appServices,
                        taskExecutorService = taskExecutorService,
                        adWaterfallHelper = AdWaterfallHelper(appServices),
                        adjustmentFactor = adAdapterConfig.adjustmentFactor,
                        adRequestTracker = AdRequestTracker(AdRequestPayload(null, null), taskExecutorService),
                    )
                }
            }

            "interstitial" -> {
                // The interstitial branch ignores adAdapterConfig.type.
                InterstitialAdapter(
                    adAdapterPlacement = adAdapterConfig.placement,
                    adUnitExtraParameters = adAdapterConfig.ext,
                    adFilters = adapterFilters(adAdapterConfig),
                    adServices = appServices,
                    taskExecutorService = taskExecutorService,
                    adjustmentFactor = adAdapterConfig.adjustmentFactor,
                    adProviderId = adAdapterConfig.adProviderId,
                    sdkId = adAdapterConfig.sdkId,
                    active = adAdapterConfig.active,
                    requestTimeout = adAdapterConfig.timeoutMillis ?: adSelectorConfig.defaultTimeoutMillis,
                    adWaterfallHelper = AdWaterfallHelper(appServices),
                    adRequestTracker = AdRequestTracker(AdRequestPayload(null, null), taskExecutorService),
                )
            }

            "banner" -> {
                // Only banners also take a request limit, which falls back to the selector
                // default, and a minimum CPM from getEcpm.
                BannerAdapter(
                    adAdapterPlacement = adAdapterConfig.placement,
                    adUnitExtraParameters = adAdapterConfig.ext,
                    adFilters = adapterFilters(adAdapterConfig),
                    adServices = appServices,
                    taskExecutorService = taskExecutorService,
                    adjustmentFactor = adAdapterConfig.adjustmentFactor,
                    adProviderId = adAdapterConfig.adProviderId,
                    sdkId = adAdapterConfig.sdkId,
                    active = adAdapterConfig.active,
                    adRequestTracker = AdRequestTracker(AdRequestPayload(null, null), taskExecutorService),
                    limit = adAdapterConfig.limit ?: adSelectorConfig.defaultLimit,
                    requestTimeout = adAdapterConfig.timeoutMillis ?: adSelectorConfig.defaultTimeoutMillis,
                    adWaterfallHelper = AdWaterfallHelper(appServices),
                    minimumCpm = adAdapterConfig.getEcpm(),
                )
            }

            else -> null
        }
    }
}
