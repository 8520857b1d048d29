/*
 * Builds Pangle header-bidding adapters for the banner, interstitial and video ad types from an
 * adapter config and its selector config. createAdapter first builds the inputs the adapters
 * share: a filter list, a request tracker, and a waterfall helper for each adapter. It then picks
 * a constructor by the type id. The renderer config is assigned only after construction, and any
 * other type id yields null.
 */
package com.ixtenix.inventory.navidad.adapters.pangle

import androidx.annotation.Keep

import br.AdRequestPayload

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

import cq.AppServices

import dt.HeaderBiddingType

import er.AdRequestTracker

import hs.BiddingAdapter

import js.AdFilter

import ls.TaskExecutorService

import `is`.AdWaterfallHelper

import rs.AdapterCreationContext
import rs.AdFilterFactory
import rs.BaseAdapterFactory

import yq.PangleHbBannerAdapter
import yq.PangleHbInterstitialAdapter
import yq.PangleHbVideoAdapter

@Keep
class PangleHBRendererAdAdapterFactory(
    val appServices: AppServices,
    private val filterFactory: AdFilterFactory
) : BaseAdapterFactory() {

    /**
     * Fixed network id that overrides the base factory's property.
     */
    override val adNetworkId: String = "Pangle"

    /**
     * The factory declares both the plain HB and the HB_RENDERER bidding types.
     */
    override val factoryImplementations: Set<HeaderBiddingType> =
        setOf(HeaderBiddingType.HB, HeaderBiddingType.HB_RENDERER)

    @Suppress("ComplexMethod", "LongMethod")
    override fun createAdapter(
        adTypeId: String,
        taskExecutorService: TaskExecutorService,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        adSelectorConfig: NavidAdConfig.AdSelectorConfig,
        adapterCreationContext: AdapterCreationContext?
    ): AdAdapter? {
        // Filters are built fresh on each call from the adapter config, and whichever adapter is
        // chosen gets this list.
        val adFilterList: List<AdFilter> = filterFactory.createAdFilters(adAdapterConfig)
        val adRequestPayload = AdRequestPayload(null, null)
        // Each call gets one tracker, which wraps the payload above and uses the same executor
        // that is handed to the adapter.
        val adRequestTracker = AdRequestTracker(adRequestPayload, taskExecutorService)
        // adapter-level values fall back to the selector's defaults
        val adapter: BiddingAdapter? = when (adTypeId) {
            "banner" -> PangleHbBannerAdapter(
                adAdapterConfig.adProviderId,
                adAdapterConfig.sdkId,
                adAdapterConfig.timeout ?: adSelectorConfig.timeout,
                adAdapterConfig.refreshInterval ?: adSelectorConfig.refreshInterval,
                adAdapterConfig.timeout ?: adSelectorConfig.timeout,
                adAdapterConfig.isTestMode,
                adAdapterConfig.placement,
                adAdapterConfig.ext,
                adFilterList,
                appServices,
                taskExecutorService,
                AdWaterfallHelper(appServices),
                adAdapterConfig.priceThreshold,
                adRequestTracker
            )
            "interstitial" -> PangleHbInterstitialAdapter(
                adAdapterConfig.adProviderId,
                adAdapterConfig.sdkId,
                adAdapterConfig.isTestMode,
                adAdapterConfig.timeout ?: adSelectorConfig.timeout,
                adAdapterConfig.placement,
                adAdapterConfig.ext,
                adFilterList,
                appServices,
                taskExecutorService,
                AdWaterfallHelper(appServices),
                adAdapterConfig.priceThreshold,
                adRequestTracker
            )
            "video" -> PangleHbVideoAdapter(
                adAdapterConfig.adProviderId,
                adAdapterConfig.sdkId,
                adAdapterConfig.isTestMode,
                adAdapterConfig.timeout ?: adSelectorConfig.timeout,
                adAdapterConfig.placement,
                adAdapterConfig.ext,
                adFilterList,
                appServices,
                taskExecutorService,
                AdWaterfallHelper(appServices),
                adAdapterConfig.priceThreshold,
                adRequestTracker
            )
            else -> {
                // An unrecognised type id, such as "native", builds nothing. The safe call below
                // then skips the renderer config, and the method returns null.
                null
            }
        }
        // This is assigned after construction, so no constructor sees the renderer config. When
        // the adapter is null, nothing happens.
        adapter?.rendererConfig = adAdapterConfig.rendererConfig
        return adapter
    }
}
