/*
 * Turns an adapter config and its selector config into an AdMob header-bidding renderer adapter
 * for interstitial, video or banner. createAdapter builds the filter chain and an impression
 * tracker, picks the adapter class by adTypeId and fills it from the adapter config, using
 * selector values as fallbacks. It then copies the config's floor price onto the result. Each
 * adapter gets its own AdEventTracker over the shared appServices.
 */
package com.ixtenix.inventory.navidad.adapters.admobhb

import androidx.annotation.Keep
import ads.admob.hb.AdMobHBRendererBannerAdapter
import ads.admob.hb.AdMobHBRewardedAdapter
import ads.admob.hb.AdMobHbInterstitialAdapter
import ads.adapter.AbstractAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.adapter.AdapterListener
import ads.callbacks2.AdEventTracker
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import ads.rtb.ImpressionTracker
import app.ads.overlay.AppServices
import app.rtb.RtbAdapterContext
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

/**
 * Every createAdapter call reuses the same appServices and filter builder, so one factory can
 * produce many adapters.
 */
@Keep
class AdmobHBRendererAdAdapterFactory(
    val appServices: AppServices,
    private val filterFactory: AdFilterBuilder,
) : AbstractAdapterFactory() {

    /**
     * Overrides the base network id with a constant. This is separate from the sdkId that each
     * created adapter gets from its config as adNetworkName.
     */
    override val adNetworkId: String = "AdMob"

    /**
     * HB_RENDERER is the only request type this factory implements.
     */
    override val factoryImplementations = setOf(AdRequestType.HB_RENDERER)

    /**
     * Only the banner case takes refresh and timeout values, so interstitial and video ignore
     * those config fields. For every type, hasExpiry comes from hybridEnabled, and price is passed
     * as score, adjustedScore or floorPrice depending on the type.
     */
    override fun createAdapter(
        adTypeId: String,
        taskExecutorService: TaskExecutor,
        adAdapterConfig: NavidAdConfig.AdapterConfig,
        adSelectorConfig: NavidAdConfig.SelectorConfig,
        listener: AdapterListener?,
    ): AdAdapter? {
        // Built before the type check, so it runs even when adTypeId matches no case and null is
        // returned. Whichever adapter is made gets these same filters.
        val filters = filterFactory.buildFilters(adAdapterConfig, appServices)
        // A new tracker is made on each call, with an RtbAdapterContext whose two arguments are
        // null and the same executor the adapter receives.
        val impressionTracker = ImpressionTracker(RtbAdapterContext(null, null), taskExecutorService)
        // Adapter-level priority and refreshDelay win; the selector's values apply only when the
        // adapter's are null. An unknown adTypeId returns null, and no floor price is set.
        // The adapter's priority is the config's priorityOverride (its priority, else its load
        // timeout aLTS): the adapters' base takes it as the seconds a selection waits for the load.
        return when (adTypeId) {
            "interstitial" -> AdMobHbInterstitialAdapter(
                adAdapterName = adAdapterConfig.adProviderId,
                adNetworkName = adAdapterConfig.sdkId,
                hasExpiry = adAdapterConfig.hybridEnabled,
                priority = adAdapterConfig.priorityOverride ?: adSelectorConfig.priority,
                placements = adAdapterConfig.placement,
                payload = adAdapterConfig.ext,
                filterChain = filters,
                appService = appServices,
                taskExecutorService = taskExecutorService,
                adAdapterCallbackDispatcher = AdEventTracker(appServices),
                score = adAdapterConfig.price,
                impressionListener = impressionTracker,
            )

            "video" -> AdMobHBRewardedAdapter(
                adAdapterName = adAdapterConfig.adProviderId,
                adNetworkName = adAdapterConfig.sdkId,
                hasExpiry = adAdapterConfig.hybridEnabled,
                priority = adAdapterConfig.priorityOverride ?: adSelectorConfig.priority,
                placements = adAdapterConfig.placement,
                payload = adAdapterConfig.ext,
                filters = filters,
                appService = appServices,
                taskExecutorService = taskExecutorService,
                adAdapterCallbackDispatcher = AdEventTracker(appServices),
                adjustedScore = adAdapterConfig.price,
                impressionTracker = impressionTracker,
            )

            "banner" -> AdMobHBRendererBannerAdapter(
                adAdapterName = adAdapterConfig.adProviderId,
                adNetworkName = adAdapterConfig.sdkId,
                priority = adAdapterConfig.priorityOverride ?: adSelectorConfig.priority,
                maxRefreshDelayMs = adAdapterConfig.refreshInterval ?: adSelectorConfig.defaultRefresh,
                timeoutMillis = adAdapterConfig.timeout ?: adSelectorConfig.defaultTimeout,
                hasExpiry = adAdapterConfig.hybridEnabled,
                placements = adAdapterConfig.placement,
                payload = adAdapterConfig.ext,
                filters = filters,
                appService = appServices,
                taskExecutorService = taskExecutorService,
                adAdapterCallbackDispatcher = AdEventTracker(appServices),
                floorPrice = adAdapterConfig.price,
                impressionTracker = impressionTracker,
            )

            else -> null
        }?.also {
            // Runs only on a non-null adapter because of the safe call. floorPrice is copied
            // unchanged, apart from the price given to the constructor.
            it.floorPriceConfig = adAdapterConfig.floorPrice
        }
    }
}
