package ads

import android.app.Activity
import android.view.View
import ads.adapter.AdNetwork
import ads.model.AdLayout
import ads.model.CreativeApi
import ads.navidad.AdEventTracker
import peldero.TaskRunnable
import app.banner.BaseBannerAdAdapter
import app.fill.TaskScheduler
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.ixtenix.inventory.navidad.adapters.adx.payloads.AdxPayloadData
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import kotlin.math.roundToInt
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
    adapterFilters: List<*>?,
    appServices: AppServices,
    txService: TaskScheduler,
    eventTracker: AdEventTracker?,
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

    override fun requestAd(activity: Activity) {
        super.requestAd(activity)

        // Posted to the main thread, so requestAd returns before this work runs.
        val task = TaskRunnable(24, this, activity)
        mainThread.post(task)
    }

    override fun getAdSizeLayout(activity: Activity): AdLayout {
        // Written as "true ==" so that a missing payload flag counts as not disabled.
        val adaptiveDisabled = true == payloadData.disableAdaptiveBanners
        val settingsProvider = appServices.settingsProvider
        // Adaptive sizing needs all three conditions. Otherwise the fixed BANNER size of 320x50 dp
        // is used.
        val adSize = if (settingsProvider.settings.adaptiveBannersEnabled &&
            settingsProvider.settings.adaptiveBannersSupported && !adaptiveDisabled
        ) {
            // The width is the screen width in dp rounded to the nearest int.
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity,
                AppServices.screenWidthDp(activity).roundToInt()
            )
        } else {
            AdSize.BANNER
        }
        // The shared MAX_ADAPTIVE entry carries the resolved size
        val layout = AdLayout.MAX_ADAPTIVE
        // MAX_ADAPTIVE is a shared entry, so every call overwrites the size that all its holders
        // see.
        layout.height = adSize.height
        layout.width = adSize.width
        return layout
    }

    /**
     * Uses the same three conditions as getAdSizeLayout: any failed condition gives NORMAL, all
     * three passing gives FIT_PARENT.
     */
    override fun getLayoutMode(activity: Activity): AdLayout {
        val disableAdaptiveBanners = payloadData.disableAdaptiveBanners
        val settings = appServices.settingsProvider.settings
        return when {
            !settings.adaptiveBannersEnabled -> AdLayout.NORMAL
            disableAdaptiveBanners == true -> AdLayout.NORMAL
            !settings.adaptiveBannersSupported -> AdLayout.NORMAL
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
     * A new context is built on every call. Index is -1, attempt is 1, it is never cached or a
     * fallback, and IBA is not set.
     */
    override fun buildAdContext(): AdContext {
        val ibaMode = AdNetwork.IBA_NOT_SET
        val sequence = versions.get()
        // Falls back to the default ad units from adapterConfig when adUnits is null.
        val adUnitId = (adUnits ?: adapterConfig.defaultAdUnits).id
        val retries = retryCount
        val context = AdContext()
        context.sequence = sequence
        context.index = -1
        context.networkName = networkName
        context.ibaMode = ibaMode
        context.retryCount = retries
        context.attempt = 1
        context.fromCache = false
        context.isFallback = false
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
