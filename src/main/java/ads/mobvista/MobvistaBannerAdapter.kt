/*
 * Connects a header-bidding Mobvista banner to the base banner adapter. collectSignals supplies
 * the buyer uid for bidding. When an activity is ready, onActivityReady reads the stored bid
 * response and, if it carries a bid token, launches a load on the app's coroutine scope whose
 * success callback keeps the MBBannerView. createContentView later hands that view out, tracks the
 * bid's impression urls and calls scheduleReset, or posts a show failure, while performLoad
 * releases the view. BannerListener holds the adapter weakly and turns click, close and impression
 * events into scheduling calls.
 */
package ads.mobvista

import android.app.Activity
import android.content.Context
import android.view.View
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import ads.rtb.ImpressionTracker
import ads.size.BannerSize2
import app.rtb.BidAware
import app.rtb.BidCallbackParams
import app.rtb.BidResponse
import app.ads.rtb.SignalCollector
import banner.ads.BaseBannerAdapter
import ads.execution.TaskExecutor
import ads.callbacks2.AdLoadCallbacks
import ads.mobvista.loader.InitResult
import ads.request.AdRequest2
import filter.AdFilter
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPayloadData
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class MobvistaBannerAdapter(
    adAdapterName: String,
    adNetworkName: String,
    placements: Map<String, String>,
    payload: Map<String, Any>,
    hasExpiry: Boolean,
    minRefreshDelayMs: Int,
    maxRefreshDelayMs: Int,
    priority: Int,
    adapterFilters: List<AdFilter>,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks,
    bidFloor: Double,
    impressionTracking: ImpressionTracker
) : BaseBannerAdapter(
    adAdapterName,
    adNetworkName,
    hasExpiry,
    minRefreshDelayMs,
    maxRefreshDelayMs,
    priority,
    adapterFilters,
    appServices,
    taskExecutorService,
    adAdapterCallbackDispatcher,
    bidFloor,
), BidAware, SignalCollector {

    /**
     * Kept here because the base constructor is not given the tracker; it is read only in
     * createContentView when a view is returned.
     */
    private val impressionTracking: ImpressionTracker = impressionTracking

    /**
     * Builds a two-level map keyed first by network, giving {"Mobvista": {"buyeruid": uid}}, where
     * the uid comes from the SDK's BidManager for this context.
     */
    override suspend fun collectSignals(context: Context): Map<String, Map<String, String>> {
        val buyerUid = BidManager.getBuyerUid(context)
        val mobvistaSignals = mapOf("buyeruid" to buyerUid)
        return mapOf("Mobvista" to mobvistaSignals)
    }

    @JvmField
    protected val placementData: MobvistaPlacementData = MobvistaPlacementData.fromMap(placements)
    private val payloadData: MobvistaPayloadData = MobvistaPayloadData.fromMap(payload)

    private var bannerView: MBBannerView? = null

    /**
     * Reads the base bidResponse on first access and caches it, so every later getBidData call
     * returns that same value even if bidResponse changes afterwards.
     */
    private val bidLazy = lazy { bidResponse }

    override fun getBannerSize(context: Context): BannerSize2 = BannerSize2.NORMAL

    /**
     * There are three outcomes: no bid response gives "No valid preloaded bid data"; a bid without
     * a token, or no coroutine scope, gives "Missing load data"; otherwise the load is launched
     * and its result arrives later through the two callbacks.
     */
    override fun onActivityReady(activity: Activity?) {
        val bidData = getBidData()
        if (bidData != null) {
            if (bidData.bidToken != null) {
                val bidId = MobvistaProxy.extractBidId(getBidData())
                val request = InitResult.BidLoadRequest(
                    activity as Context,
                    appServices,
                    adNetworkName,
                    hasExpiry,
                    placementData,
                    bidId
                )
                // Success only stores the view and reports nothing, so createContentView is where
                // a missing view is noticed.
                val onLoadSuccess: (MBBannerView) -> Unit = { view -> bannerView = view }
                val onLoadError: (AdError2) -> Unit = { error -> handleCallback(error) }

                // Loading runs on the app's coroutine scope; without a scope the load data counts as missing
                val scope = request.appServices.scopeProvider.scope
                // launch returns a Job, so a non-null result means the load started and the error
                // below is skipped.
                if (scope?.launch { request.loadBanner(onLoadSuccess, onLoadError) } != null) return
            }
            handleCallback(AdError2(ErrorCode.NO_FILL, "Missing load data"))
            return
        }

        handleCallback(
            AdError2(
                ErrorCode.NO_FILL,
                "No valid preloaded bid data",
            )
        )
    }

    /**
     * Releases the SDK view and drops the reference, so createContentView reports "not present"
     * until a later load stores a new view.
     */
    override fun performLoad() {
        bannerView?.release()
        bannerView = null
    }

    private fun getBidData(): BidResponse? {
        return bidLazy.value
    }

    override fun createContentView(): View? {
        val response = getBidData()

        val failureReason: AdFailureReason
        // The bid is checked before the view, so a leftover view is never returned while the bid
        // response is null.
        if (response == null) {
            failureReason = AdFailureReason.AD_INCOMPLETE
            val failure = AdFailure(failureReason, "No valid preloaded bid data")
            // Failures are posted through the task executor rather than dispatched inline, and the
            // method still returns null right away.
            taskExecutorService.post { adAdapterCallbackDispatcher.onAdShowFailed(this, failure) }
        } else if (bannerView != null) {
            impressionTracking.trackImpressions(getBidData()?.impressionUrls)
            scheduleReset()
            return bannerView
        } else if (bannerView == null) {
            failureReason = AdFailureReason.AD_INCOMPLETE
            val failure = AdFailure(failureReason, "Mobvista ad view is not present")
            taskExecutorService.post { adAdapterCallbackDispatcher.onAdShowFailed(this, failure) }
        } else {
            failureReason = AdFailureReason.OTHER
            val failure = AdFailure(failureReason, "Mobvista ad is not ready")
            taskExecutorService.post { adAdapterCallbackDispatcher.onAdShowFailed(this, failure) }
        }
        return null
    }

    override val bidExtras: Map<String, Double?>
        get() = mapOf("price_threshold" to payloadData.priceThreshold)

    /**
     * Without a bid response the result is an empty HashMap; with one, it is the parameters built
     * from that response.
     */
    override fun getCallbackParameters(): Map<String, String> {
        return if (getBidData() != null) {
            getBidData()?.let { BidCallbackParams(it) } ?: emptyMap()
        } else {
            HashMap()
        }
    }

    /**
     * Describes this adapter to the filters: banner size and format are fixed at -1, load type at
     * 1, and realtime is always true, while the adapter id is null whenever adInfo or its adUnits
     * is null.
     */
    override fun buildFilterContext(): AdRequest2 {
        val networkName = adNetworkName
        val info = this.adInfo
        val adUnitId = info?.adUnits?.id
        val adPriority = this.priority
        val ibaStatus = IbaStatusHolder.ibaStatus
        val expiry = this.hasExpiry

        return AdRequest2().apply {
            setAdAdapterName(networkName)
            setBannerSize(-1)
            setFormat(-1)
            setIbaStatus(ibaStatus)
            setPriority(adPriority)
            setLoadType(1)
            setAdapterRealtime(true)
            setHasExpiry(expiry)
            setAdapterId(adUnitId)
        }
    }

    /**
     * The weak reference keeps the listener from holding the adapter alive, and each forwarding
     * call does nothing once the adapter is gone. Load results are not handled here;
     * onActivityReady learns them through the load request's callbacks.
     */
    class BannerListener(private val adapter: WeakReference<MobvistaBannerAdapter>) :
        BannerAdListener {
        override fun onLoadFailed(mBridgeIds: MBridgeIds?, reason: String?) {}

        override fun onLoadSuccessed(mBridgeIds: MBridgeIds?) {}

        override fun onClick(mBridgeIds: MBridgeIds?) {
            adapter.get()?.scheduleInit()
        }

        override fun onCloseBanner(mBridgeIds: MBridgeIds?) {
            adapter.get()?.scheduleLoad(true)
        }

        override fun showFullScreen(mBridgeIds: MBridgeIds?) {}

        override fun closeFullScreen(mBridgeIds: MBridgeIds?) {}

        override fun onLeaveApp(mBridgeIds: MBridgeIds?) {}

        override fun onLogImpression(mBridgeIds: MBridgeIds?) {
            adapter.get()?.scheduleCleanup()
        }
    }

    private val bannerListener = BannerListener(WeakReference(this))
}
