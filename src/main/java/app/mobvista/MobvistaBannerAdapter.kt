/*
 * Banner adapter for bid-based loading. startShow checks the preloaded bid, builds a network
 * request from the placement and bid id, and launches a coroutine that yields an MBBannerView.
 * That view is stored, given the listener and loaded with the bid token. The listener holds the
 * adapter weakly and turns SDK callbacks into loaded, failed, clicked and impression events.
 * createAdView later hands out the stored view, load releases it, and the RTB methods supply the
 * buyer uid, the price threshold and the bid params.
 */
package app.mobvista

import android.app.Activity
import android.view.View
import adapter.error.AdError2
import app.ads.request2.AdRequest2
import app.banner.BaseBannerAdAdapter
import app.fill.TaskScheduler
import app.filter.AdapterFilter
import app.model.UrlPrefetcher
import app.rtb.RtbBidContext
import app.rtb.RtbBidParams
import request.AdContext
import ads.error.AdErrorInfo
import ads.navidad.AdListener2
import ads.model.AdLayout
import ads.model.CreativeApi
import presentation.AppServices
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.MBBannerView
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPayloadData
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import kotlinx.coroutines.launch

class MobvistaBannerAdapter(
    debugModeOverride: Double,
    minBid: Int,
    refreshInterval: Int,
    displayTimeout: Int,
    private val impressionTracking: UrlPrefetcher,
    adAdapterName: String,
    adNetworkName: String,
    adapterFilters: List<AdapterFilter>,
    placements: Map<String, Any>,
    payloadParams: Map<String, Any>?,
    analytics: AdListener2?,
    taskExecutorService: TaskScheduler,
    appServices: AppServices,
    bidding: Boolean
) : BaseBannerAdAdapter(
    adAdapterName,
    adNetworkName,
    bidding,
    minBid,
    refreshInterval,
    displayTimeout,
    adapterFilters,
    appServices,
    taskExecutorService,
    analytics,
    debugModeOverride
), RtbDataConsumerAdapter {

    private val placementData = MobvistaPlacementData.fromMap(placements)

    private val payloadData = MobvistaPayloadData.fromMap(payloadParams)

    /**
     * Lazy, so it is computed from response on first access and keeps that result even if response
     * changes afterwards.
     */
    private val bidData: RtbBidContext? by lazy { kotlin.jvm.internal.g_2.p(response, this) }

    private var adView: MBBannerView? = null

    /**
     * The weak reference lets the adapter be collected while the SDK still holds this listener;
     * once it is gone, every callback here does nothing.
     */
    class BannerListener(private val owner: java.lang.ref.WeakReference<MobvistaBannerAdapter>) : BannerAdListener {

        override fun closeFullScreen(ids: com.mbridge.msdk.out.MBridgeIds?) {
        }

        override fun onClick(ids: com.mbridge.msdk.out.MBridgeIds?) {
            owner.get()?.dispatchClicked()
        }

        override fun onCloseBanner(ids: com.mbridge.msdk.out.MBridgeIds?) {
            owner.get()?.dispatchShown(null, true)
        }

        override fun onLeaveApp(ids: com.mbridge.msdk.out.MBridgeIds?) {
        }

        override fun onLoadFailed(ids: com.mbridge.msdk.out.MBridgeIds?, msg: String?) {
            // A null SDK message falls back to a fixed text, and the failure is reported with code
            // 7.
            owner.get()?.runWithEvent(AdError2(7, msg ?: "Mobvista banner failed to load"))
        }

        // The bid's banner loaded is the load signal, as for the waterfall MintegralBanner.
        override fun onLoadSuccessed(ids: com.mbridge.msdk.out.MBridgeIds?) {
            owner.get()?.handleLoaded()
        }

        override fun onLogImpression(ids: com.mbridge.msdk.out.MBridgeIds?) {
            // Reports the impression first, then prefetches the tracking URLs taken from the same
            // lazily read bid data.
            owner.get()?.let {
                it.dispatchDisplayedTask()
                it.impressionTracking.prefetchUrls(it.bidData)
            }
        }

        override fun showFullScreen(ids: com.mbridge.msdk.out.MBridgeIds?) {
        }
    }

    private val listener = BannerListener(java.lang.ref.WeakReference(this))

    override fun getCreativeApis(): CreativeApi? = super<RtbDataConsumerAdapter>.getCreativeApis()

    /**
     * Only tears down the previous view; the actual network load happens in startShow.
     */
    override fun load() {
        adView?.release()
        adView = null
    }

    /**
     * Returns the stored view after scheduling its expiry, or reports code 3 and returns null when
     * the bid data or the view is missing.
     */
    override fun createAdView(): View? {
        if (bidData == null) {
            runOnUi(AdErrorInfo(3, "No valid preloaded bid data"))
            return null
        }

        return if (adView != null) {
            scheduleExpire()
            adView
        } else if (adView == null) {
            runOnUi(AdErrorInfo(3, "Mobvista ad view is not present"))
            null
        } else {
            runOnUi(AdErrorInfo(4, "Mobvista ad is not ready"))
            null
        }
    }

    override fun startShow(activity: Activity) {
        if (bidData == null) {
            runWithEvent(AdError2(7, "No valid preloaded bid data"))
            return
        }
        // Both precondition failures use code 7, so they reach the same error path as SDK load
        // failures.
        if (bidData!!.token == null) {
            runWithEvent(AdError2(7, "Missing load data"))
            return
        }

        val request = AdRequest2.NetworkAdRequest(
            activity,
            appServices,
            networkName,
            bidding,
            placementData,
            MobvistaProxy.getBidId(bidData)
        )
        // The listener is attached before loadFromBid so that the load success or failure
        // callbacks reach this adapter.
        val onLoaded = { view: MBBannerView ->
            adView = view
            view.setBannerAdListener(listener)
            view.loadFromBid(bidData!!.token)
        }
        val onError = { error: AdError2 ->
            runWithEvent(error)
        }
        val scope = request.appServices.networkService.scope
        // Without a coroutine scope the request cannot be started
        if (scope == null) {
            runWithEvent(AdError2(7, "Missing load data"))
            return
        }
        scope.launch {
            // The error callback receives a pair, and only its second element, the AdError2, is
            // forwarded to runWithEvent.
            BannerLoadCoroutine(request, onLoaded) { onError(it.second) }
        }
    }

    override fun getLandscapeSize(activity: Activity): AdLayout {
        return AdLayout.NORMAL
    }

    override suspend fun getRtbImpressionExtension(activity: Activity): Map<String, Map<String, String>> {
        // The buyer uid is read from the SDK for this activity and nested under the "Mobvista" key
        // of the impression extension.
        val bidToken = mapOf("buyeruid" to BidManager.getBuyerUid(activity))
        return mapOf("Mobvista" to bidToken)
    }

    override fun getRtbExtraParams(): Map<String, Any?> {
        return mapOf("kvtT" to payloadData.priceThreshold)
    }

    override fun getRtbBidParams(): Map<String, String> {
        // With no bid data, an empty map is returned instead of failing.
        val bidData = bidData ?: return HashMap()
        return RtbBidParams(bidData)
    }

    override fun buildAdInfo(): AdContext {
        // Prefers the configured ad unit id and falls back to the one in the response. Both may be
        // null. Only the ad unit id, retry count, load timeout and bidding flag vary.
        val adUnitId = adUnits?.id ?: response?.adUnit?.id
        return AdContext().apply {
            // A width and height of -1 leave the size unspecified in the ad context.
            width = -1
            height = -1
            networkName = this@MobvistaBannerAdapter.networkName
            retryCount = this@MobvistaBannerAdapter.retryCount
            adLoadTimeout = this@MobvistaBannerAdapter.timeoutMillis
            // Always one load trial and server-to-server.
            loadTrials = 1
            isServerToServer = true
            bidding = this@MobvistaBannerAdapter.bidding
            this.adUnitId = adUnitId
            analytics = this@MobvistaBannerAdapter.analytics
        }
    }
}
