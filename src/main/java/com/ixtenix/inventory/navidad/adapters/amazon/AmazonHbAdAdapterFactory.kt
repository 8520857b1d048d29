/*
 * Builds Amazon header-bidding ad adapters from mediation config. createAdapter first builds the
 * filters, the request type and an impression tracker. It returns null unless the request type is
 * one of the two header-bidding types, then picks a banner, rewarded or interstitial builder by
 * the ad type id. Each builder reads its values from AdapterConfig, filling timeout (and, for
 * banners, width and refresh) from SelectorConfig defaults, and gives each adapter its own
 * AdEventTracker. The created adapter then receives the configured bid price and eCPM.
 */
package com.ixtenix.inventory.navidad.adapters.amazon

import ads.adapter.AbstractAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.adapter.AdapterListener
import ads.amazon.AmazonHbBannerAdapter
import ads.amazon.AmazonHbInterstitialAdapter
import ads.amazon.AmazonHbRewardedAdapter
import ads.callbacks2.AdEventTracker
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import ads.rtb.ImpressionTracker
import androidx.annotation.Keep
import app.ads.overlay.AppServices
import app.rtb.RtbAdapterContext
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdapterConfig
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.SelectorConfig
import filter.AdFilter

@Keep
class AmazonHbAdAdapterFactory(private val appServices: AppServices, private val filterFactory: AdFilterBuilder) : AbstractAdapterFactory() {

    override val adNetworkId: String
        get() = "Amazon"

    /**
     * createAdapter checks the parsed request type against this set, so any type added here lets
     * more configs through to the builders.
     */
    override val factoryImplementations: Set<AdRequestType> = setOf(AdRequestType.HB_PRE_LOADER, AdRequestType.HB_RENDERER)

    /**
     * Banner is the only builder that also reads width and refresh interval, each falling back to
     * the SelectorConfig default when the adapter config leaves it null.
     */
    private fun createHbBannerAdapter(taskExecutorService: TaskExecutor, mediationConfig: AdapterConfig, defaultConfig: SelectorConfig, filters: List<AdFilter>, impressionTracker: ImpressionTracker, adRequestType: AdRequestType): AdAdapter {
        val instanceId = mediationConfig.adProviderId
        val sdkId = mediationConfig.sdkId
        val ready = mediationConfig.isEnabled
        // The adapter's own timeout wins; for example, a null timeout with a default of 5000 gives
        // 5000.
        val timeout = mediationConfig.timeout?: defaultConfig.defaultTimeout
        val placement = mediationConfig.placement
        val parameter = mediationConfig.ext
        val width = mediationConfig.width?: defaultConfig.defaultWidth
        val refresh = mediationConfig.refreshInterval?: defaultConfig.defaultRefresh
        val eventTracker = AdEventTracker(appServices)
        val ecpmFloor = mediationConfig.ecpmFloor()
        return AmazonHbBannerAdapter(instanceId, sdkId, ready, timeout, width, refresh, placement, parameter, filters, appServices, taskExecutorService, eventTracker, ecpmFloor, impressionTracker, adRequestType)
    }

    /**
     * videoAd comes from the caller; createAdapter sets it from whether the config's adType is
     * VIDEO.
     */
    private fun createHbInterstitialAdapter(taskExecutorService: TaskExecutor, mediationConfig: AdapterConfig, defaultConfig: SelectorConfig, filters: List<AdFilter>, impressionTracker: ImpressionTracker, videoAd: Boolean, adRequestType: AdRequestType): AdAdapter {
        val instanceId = mediationConfig.adProviderId
        val sdkId = mediationConfig.sdkId
        val ready = mediationConfig.isEnabled
        val timeout = mediationConfig.timeout?: defaultConfig.defaultTimeout
        val placement = mediationConfig.placement
        val parameter = mediationConfig.ext
        val eventTracker = AdEventTracker(appServices)
        val ecpmFloor = mediationConfig.ecpmFloor()
        return AmazonHbInterstitialAdapter(instanceId, sdkId, ready, timeout, placement, parameter, filters, appServices, taskExecutorService, eventTracker, ecpmFloor, impressionTracker, videoAd, adRequestType)
    }

    /**
     * Builds the adapter used for the "video" ad type id, with its fields set up the same way as
     * the interstitial one but without the video flag.
     */
    private fun createHbRewardedAdapter(taskExecutorService: TaskExecutor, mediationConfig: AdapterConfig, defaultConfig: SelectorConfig, filters: List<AdFilter>, impressionTracker: ImpressionTracker, adRequestType: AdRequestType): AdAdapter {
        val instanceId = mediationConfig.adProviderId
        val sdkId = mediationConfig.sdkId
        val ready = mediationConfig.isEnabled
        val timeout = mediationConfig.timeout?: defaultConfig.defaultTimeout
        val placement = mediationConfig.placement
        val parameter = mediationConfig.ext
        val eventTracker = AdEventTracker(appServices)
        val ecpmFloor = mediationConfig.ecpmFloor()
        return AmazonHbRewardedAdapter(instanceId, sdkId, ready, timeout, placement, parameter, filters, appServices, taskExecutorService, eventTracker, ecpmFloor, impressionTracker, adRequestType)
    }

    override fun createAdapter(adTypeId: String, taskExecutorService: TaskExecutor, adapterConfig: AdapterConfig, selectorConfig: SelectorConfig, listener: AdapterListener?): AdAdapter? {
        // The same filter list and impression tracker are passed to whichever builder is chosen
        // below.
        val filters = filterFactory.buildFilters(adapterConfig, appServices)
        // The request type parsed from typeName decides both whether this factory handles the
        // config and which request type each adapter is given.
        val adRequestType = AdRequestType.fromName(adapterConfig.typeName)
        val routingContext = RtbAdapterContext(null, null)
        val impressionTracker = ImpressionTracker(routingContext, taskExecutorService)
        // Only the header-bidding request types listed above are handled here
        if (!factoryImplementations.contains(adRequestType)) {
            return null
        }
        // Matching is on the exact id text, so an id other than banner, video or interstitial
        // yields null, just as a request type outside factoryImplementations does.
        val result = when (adTypeId) {
            "banner" ->
                createHbBannerAdapter(taskExecutorService, adapterConfig, selectorConfig, filters, impressionTracker, adRequestType)
            "video" ->
                createHbRewardedAdapter(taskExecutorService, adapterConfig, selectorConfig, filters, impressionTracker, adRequestType)
            "interstitial" ->
                createHbInterstitialAdapter(taskExecutorService, adapterConfig, selectorConfig, filters, impressionTracker, adapterConfig.adType == AdAdapterType.VIDEO, adRequestType)
            else ->
                null
        }
        // Bid price and eCPM are set after construction, and only when an adapter was built.
        result?.setBidPrice(adapterConfig.bidPrice)
        result?.setEcpm(adapterConfig.ecpm)
        return result
    }

}
