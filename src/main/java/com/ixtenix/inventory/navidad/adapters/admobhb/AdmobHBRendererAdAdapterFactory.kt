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

@Keep
class AdmobHBRendererAdAdapterFactory(
    val appServices: AppServices,
    private val filterFactory: AdFilterBuilder,
) : AbstractAdapterFactory() {

    override val adNetworkId: String = "AdMob"

    /**
     * This factory handles only HB_RENDERER requests; other request types are not built here.
     */
    override val factoryImplementations = setOf(AdRequestType.HB_RENDERER)

    override fun createAdapter(
        adTypeId: String,
        taskExecutorService: TaskExecutor,
        adAdapterConfig: NavidAdConfig.AdapterConfig,
        adSelectorConfig: NavidAdConfig.SelectorConfig,
        listener: AdapterListener?,
    ): AdAdapter? {
        // One filter set is built per call and shared by whichever adapter gets created.
        val filters = filterFactory.buildFilters(adAdapterConfig, appServices)
        // Each call makes a fresh impression tracker, with both context values passed as null.
        val impressionTracker = ImpressionTracker(RtbAdapterContext(null, null), taskExecutorService)
        // Adapter-level priority and refreshDelay win; the selector's values apply only when the
        // adapter's are null. An unknown adTypeId returns null, and no floor price is set.
        return when (adTypeId) {
            "interstitial" -> AdMobHbInterstitialAdapter(
                adProviderId = adAdapterConfig.adProviderId,
                sdkId = adAdapterConfig.sdkId,
                adCacheHybridEnabled = adAdapterConfig.hybridEnabled,
                priority = adAdapterConfig.priority ?: adSelectorConfig.priority,
                placement = adAdapterConfig.placement,
                ext = adAdapterConfig.ext,
                filters = filters,
                appServices = appServices,
                taskExecutor = taskExecutorService,
                adEventTracker = AdEventTracker(appServices),
                price = adAdapterConfig.price,
                impressionTracker = impressionTracker,
            )

            "video" -> AdMobHBRewardedAdapter(
                adProviderId = adAdapterConfig.adProviderId,
                sdkId = adAdapterConfig.sdkId,
                adCacheHybridEnabled = adAdapterConfig.hybridEnabled,
                priority = adAdapterConfig.priority ?: adSelectorConfig.priority,
                placement = adAdapterConfig.placement,
                ext = adAdapterConfig.ext,
                filters = filters,
                appServices = appServices,
                taskExecutor = taskExecutorService,
                adEventTracker = AdEventTracker(appServices),
                price = adAdapterConfig.price,
                impressionTracker = impressionTracker,
            )

            "banner" -> AdMobHBRendererBannerAdapter(
                adProviderId = adAdapterConfig.adProviderId,
                sdkId = adAdapterConfig.sdkId,
                priority = adAdapterConfig.priority ?: adSelectorConfig.priority,
                refreshDelay = adAdapterConfig.refreshDelay ?: adSelectorConfig.refreshDelay,
                creativeSizePriority = adAdapterConfig.priority ?: adSelectorConfig.priority,
                adCacheHybridEnabled = adAdapterConfig.hybridEnabled,
                placement = adAdapterConfig.placement,
                ext = adAdapterConfig.ext,
                filters = filters,
                appServices = appServices,
                taskExecutor = taskExecutorService,
                adEventTracker = AdEventTracker(appServices),
                price = adAdapterConfig.price,
                impressionTracker = impressionTracker,
            )

            else -> null
        }?.also {
            // Floor price is set after construction, the same way for all three adapter types.
            it.floorPrice = adAdapterConfig.floorPrice
        }
    }
}
