package ads

import android.app.Activity
import android.view.View
import ads.adapter.AdNetwork
import ads.model.AdLayout
import ads.model.CreativeApi
import ads.navidad.AdListener2
import ads.execution.TypeNameRegistry
import ads.model.AdType
import kotlin.jvm.internal.g_2
import app.banner.BaseBannerAdAdapter
import app.fill.TaskScheduler
import app.filter.AdapterFilter
import app.media.util2.AppUtils
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.ixtenix.inventory.navidad.adapters.adx.payloads.AdxPayloadData
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import presentation.AppServices
import request.AdContext

/**
 * Ad Manager banner adapter that also implements the RTB consumer interface. It returns no signals
 * and no creative API, and sends one request parameter.
 */
open class AdxBannerAdapter(
    adAdapterName: String,
    adNetworkName: String,
    multipleInventory: Boolean,
    secondsToNextRequestOfPeriodicInventory: Int,
    refreshIntervalMillis: Int,
    parallelLoadsCount: Int,
    placements: Map<String, String>,
    payload: Map<String, Any>,
    adapterFilters: List<AdapterFilter>?,
    appServices: AppServices,
    txService: TaskScheduler,
    eventTracker: AdListener2?,
    val adxProxy: AdxRequestBuilder,
    val adxIbaConfigurator: ConsentConfigurator,
    price: Double
) : BaseBannerAdAdapter(
    adAdapterName,
    adNetworkName,
    multipleInventory,
    secondsToNextRequestOfPeriodicInventory,
    refreshIntervalMillis,
    parallelLoadsCount,
    adapterFilters,
    appServices,
    txService,
    eventTracker,
    price
), RtbDataConsumerAdapter {

    /**
     * Kept until the next load, which destroys it before dropping the reference.
     */
    var adView: AdManagerAdView? = null
    val placementData = AdxPlacementData.fromMap(placements)
    val payloadData = AdxPayloadData.fromMap(payload)
    val errorMapper = AdErrorMapper()

    /**
     * Only tears down the previous view; the new request starts in requestAd.
     */
    override fun load() {
        adView?.destroy()
        adView = null
    }

    override fun startShow(activity: Activity) {
        super.startShow(activity)

        // Posted to the main thread, so startShow returns before this work runs.
        taskExecutorService.postOnMain { loadBanner(activity) }
    }

    /** peldero/TaskRunnable case 24's body; that group stays out (its other cases reach media3 internals). */
    private fun loadBanner(activity: Activity) {
        var adSize = bannerAdSize(activity)
        val hybridKey = if (placementData.hybrid) TypeNameRegistry.typeName(AdType.BANNER) else null
        // The winning bid carries the key values; for an Amazon bid the normal banner size is loaded.
        val bid = response?.let { g_2.p(it, this) }
        val keyValues = bid?.headers
        val request = if (keyValues != null) {
            if (bid.networkName.equals("Amazon", ignoreCase = true)) {
                adSize = AdSize(AdLayout.NORMAL.width, AdLayout.NORMAL.height)
            }
            adxProxy.buildBannerRequest(activity.applicationContext, bid.isTest, appServices, adxIbaConfigurator, keyValues, adSize, payloadData, hybridKey)
        } else {
            adxProxy.buildRequest(activity.applicationContext, false, appServices, adxIbaConfigurator, payloadData, hybridKey)
        }
        // The banner view is created, loaded and registered on the adapter.
        BannerLoader(this, activity, placementData.placement, adSize, request).invoke()
    }

    override fun getPortraitSize(activity: Activity): AdLayout {
        val adSize = bannerAdSize(activity)
        // The shared MAX_ADAPTIVE entry carries the resolved size
        val layout = AdLayout.MAX_ADAPTIVE
        // MAX_ADAPTIVE is a shared entry, so every call overwrites the size that all its holders
        // see.
        layout.height = adSize.height
        layout.width = adSize.width
        return layout
    }

    private fun bannerAdSize(activity: Activity): AdSize {
        // Written as "true ==" so that a missing payload flag counts as not disabled.
        val adaptiveDisabled = true == payloadData.disableAdaptiveBanners
        val settings = appServices.adService.settings
        // Adaptive sizing needs all three conditions. Otherwise the fixed BANNER size of 320x50 dp
        // is used.
        return if (settings.isSmartBannerEnabled &&
            settings.isAdaptiveBannersEnabled && !adaptiveDisabled
        ) {
            // The width is the screen width between the side insets, in dp.
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity,
                AppUtils.pxToDp(AppServices.computeSideInset(activity))
            )
        } else {
            AdSize.BANNER
        }
    }

    /**
     * Uses the same three conditions as getPortraitSize: any failed condition gives NORMAL, all
     * three passing gives FIT_PARENT.
     */
    override fun getLandscapeSize(activity: Activity): AdLayout {
        val disableAdaptiveBanners = payloadData.disableAdaptiveBanners
        val settings = appServices.adService.settings
        return when {
            !settings.isSmartBannerEnabled -> AdLayout.NORMAL
            disableAdaptiveBanners == true -> AdLayout.NORMAL
            !settings.isAdaptiveBannersEnabled -> AdLayout.NORMAL
            else -> AdLayout.FIT_PARENT
        }
    }

    /**
     * Expiry is scheduled even when no view exists and null is returned.
     */
    override fun createAdView(): View? {
        scheduleExpire()
        return adView
    }

    /**
     * A new context is built on every call. Index is -1, attempt is 1, it is never cached, and IBA
     * is not set.
     */
    override fun buildAdInfo(): AdContext {
        val ibaMode = AdNetwork.IBA_NOT_SET
        val sequence = displayCount.get()
        // Falls back to the response's ad unit when adUnits is null.
        val adUnitId = (adUnits ?: response?.adUnit)?.id
        val retries = retryCount
        val context = AdContext()
        context.requestCount = sequence
        context.index = -1
        context.networkName = networkName
        context.ibaMode = ibaMode
        context.retryCount = retries
        context.version = 1
        context.cached = false
        context.adUnitId = adUnitId
        context.analytics = analytics
        return context
    }

    override suspend fun getRtbImpressionExtension(activity: Activity): Map<String, Any>? {
        return null
    }

    override fun getRtbExtraParams(): Map<String, Any?> {
        val params = hashMapOf<String, Any?>()
        // The map carries only this threshold key.
        params["kvtT"] = payloadData.priceThresholdForAdAdapter
        return params
    }

    override fun getCreativeApis(): CreativeApi? {
        return null
    }
}
