/*
 * Connects a header-bidding Mobvista interstitial to the base full-screen adapter. onActivityReady
 * reads the cached bid response and, if it holds a bid token, launches a load on the app's
 * coroutine scope that stores an MBBidNewInterstitialHandler. show first rejects an expired bid,
 * then either shows through that handler or posts a not-ready failure. performLoad clears both the
 * handler and the listener. InterstitialListener holds the adapter weakly and maps show,
 * show-failure, click and close events to adapter calls.
 */
package ads.mobvista

import android.app.Activity
import android.content.Context
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import ads.rtb.ImpressionTracker
import app.rtb.BidAware
import app.rtb.BidCallbackParams
import app.rtb.BidResponse
import app.ads.rtb.SignalCollector
import ads.base.AbstractFacebookAd
import ads.execution.TaskExecutor
import ads.callbacks2.AdLoadCallbacks
import ads.mobvista.loader.InitResult
import ads.request.AdRequest2
import filter.AdFilter
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPayloadData
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class MobvistaInterstitialAdapter(
    adAdapterName: String,
    adNetworkName: String,
    placements: Map<String, String>,
    payload: Map<String, Any>,
    hasExpiry: Boolean,
    timeoutMillis: Int,
    adapterFilters: List<AdFilter>,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks,
    bidFloor: Double,
    impressionTracking: ImpressionTracker
) : AbstractFacebookAd(
    adAdapterName,
    adNetworkName,
    hasExpiry,
    timeoutMillis,
    adapterFilters,
    appServices,
    taskExecutorService,
    adAdapterCallbackDispatcher,
    bidFloor,
), BidAware, SignalCollector {
    /**
     * Held here because the base constructor does not receive it; show uses it right after the SDK
     * show call.
     */
    private val impressionTracking: ImpressionTracker = impressionTracking

    /**
     * Returns {"Mobvista": {"buyeruid": uid}}, with the uid coming from BidManager for this
     * context.
     */
    override suspend fun collectSignals(context: Context): Map<String, Map<String, String>> {
        val buyerUid = BidManager.getBuyerUid(context)
        val mobvistaSignals = mapOf("buyeruid" to buyerUid)
        return mapOf("Mobvista" to mobvistaSignals)
    }

    @JvmField
    protected val placementData: MobvistaPlacementData = MobvistaPlacementData.fromMap(placements)
    private val payloadData: MobvistaPayloadData = MobvistaPayloadData.fromMap(payload)
    /**
     * Caches bidResponse at first read, so getBidData, show and getCallbackParameters all see that
     * first value.
     */
    private val bidLazy = lazy { bidResponse }
    private var interstitialHandler: MBBidNewInterstitialHandler? = null

    /**
     * The weak reference lets the adapter be collected while the SDK still holds the listener;
     * each callback is a no-op once it is gone.
     */
    class InterstitialListener(private val adapter: WeakReference<MobvistaInterstitialAdapter>) :
        NewInterstitialListener {
        override fun onLoadCampaignSuccess(mBridgeIds: MBridgeIds?) {}

        override fun onResourceLoadSuccess(mBridgeIds: MBridgeIds?) {}

        override fun onResourceLoadFail(mBridgeIds: MBridgeIds?, reason: String?) {}

        override fun onAdShow(mBridgeIds: MBridgeIds?) {
            adapter.get()?.scheduleCleanup()
        }

        /**
         * The SDK's reason string, possibly null, goes into the failure unchanged, and the
         * dispatch is posted on the task executor; nothing happens if the adapter was collected.
         */
        override fun onShowFail(mBridgeIds: MBridgeIds?, reason: String?) {
            val instance = adapter.get()
            if (instance != null) {
                val failure = AdFailure(AdFailureReason.OTHER, reason)
                instance.taskExecutorService.post {
                    instance.adAdapterCallbackDispatcher.onAdShowFailed(instance, failure)
                }
            }
        }

        override fun onAdClicked(mBridgeIds: MBridgeIds?) {
            adapter.get()?.scheduleInit()
        }

        override fun onVideoComplete(mBridgeIds: MBridgeIds?) {}

        override fun onEndcardShow(mBridgeIds: MBridgeIds?) {}

        override fun onAdCloseWithNIReward(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {}

        override fun onAdClose(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
            adapter.get()?.scheduleLoad(true)
        }
    }

    /**
     * Nullable because performLoad drops it; it is created at construction with a weak reference
     * to this adapter.
     */
    private var interstitialListener: InterstitialListener? = InterstitialListener(WeakReference(this))

    /**
     * No bid response gives "No valid preloaded bid data"; a bid without a token, or no scope,
     * gives "Missing load data"; otherwise the load is launched and reports later through the two
     * callbacks.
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
                val onLoadSuccess: (MBBidNewInterstitialHandler) -> Unit = { handler -> interstitialHandler = handler }
                val onLoadError: (AdError2) -> Unit = { error -> handleCallback(error) }

                // Loading runs on the app's coroutine scope; without a scope the load data counts as missing
                val scope = request.appServices.scopeProvider.scope
                // A non-null Job means the load started, so the method returns before the error
                // below.
                if (scope?.launch { request.loadInterstitial(onLoadSuccess, onLoadError) } != null) return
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
     * Clearing the handler makes show report AD_NOT_READY until a later load sets a new one; the
     * listener reference is dropped as well.
     */
    override fun performLoad() {
        interstitialListener = null
        interstitialHandler = null
    }

    private fun getBidData(): BidResponse? {
        return bidLazy.value
    }

    override fun show(activity: Activity?) {
        val bidData = getBidData()
        // Expiry is checked only when a bid exists; with no bid the method goes straight on to the
        // handler check.
        if (bidData != null && bidData.isExpired()) {
            val failure = AdFailure(AdFailureReason.AD_EXPIRED, "Mobvista HB interstitial ad bid expiration reached")
            taskExecutorService.post { adAdapterCallbackDispatcher.onAdShowFailed(this, failure) }
            return
        }
        val handler = interstitialHandler
        if (handler != null) {
            // scheduleReset runs before the SDK show call, and impression urls are tracked only
            // after it.
            scheduleReset()
            handler.showFromBid()
            impressionTracking.trackImpressions(getBidData()?.impressionUrls)
        } else {
            val failure = AdFailure(AdFailureReason.AD_NOT_READY, "Mobvista HB Interstitial ad is not ready")
            taskExecutorService.post { adAdapterCallbackDispatcher.onAdShowFailed(this, failure) }
        }
    }

    /**
     * A single price_threshold entry from the payload, whose value may be null.
     */
    override fun getBidPrices(): Map<String, Double?> {
        return mapOf("price_threshold" to payloadData.priceThreshold)
    }

    /**
     * An empty HashMap without a bid response; otherwise, the parameters built from that response.
     */
    override fun getCallbackParameters(): Map<String, String> {
        return if (getBidData() != null) {
            getBidData()?.let { BidCallbackParams(it) } ?: emptyMap()
        } else {
            HashMap()
        }
    }

    /**
     * Fixed values: banner size and format -1, load type 1, realtime true; the adapter id is null
     * when adInfo or its adUnits is null.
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
}
