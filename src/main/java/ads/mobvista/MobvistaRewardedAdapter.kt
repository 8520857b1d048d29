/*
 * Runs MBridge header-bidding rewarded video ads. It contributes a buyer UID as a bidding signal
 * and reads the winning bid lazily through bidDataLazy. onActivityReady launches a load coroutine
 * on the compliance service's scope only when bid data with a payload and a scope both exist.
 * presentAd checks that the bid has not expired and that rewardVideoHandler is present, then shows
 * from the bid and sends its tracking URLs. WeakRewardListener routes SDK callbacks back through a
 * weak reference: show triggers cleanup, close schedules a new load, completion marks the reward
 * and a click calls scheduleInit.
 */
package ads.mobvista

import android.app.Activity
import android.content.Context
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPayloadData
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData
import ad.adapters.IbaStatus
import ads.callbacks2.AdLoadCallbacks
import ui.data.ConsumerLambda
import app.sqlite.AdEventTask
import execution.TaskExecutor
import filter.AdFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import loading.InitResult
import app.felis.main.MultiCallback
import requests.AdRequest2
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import ads.rewarded.RewardedAdBase
import app.rtb.BidAware
import app.rtb.BidCallbackParams
import app.rtb.BidResponse
import app.ads.overlay.AppServices
import app.ads.rtb.SignalCollector
import app.startup.Function1Switch
import ads.rtb.ImpressionTracker
import java.lang.ref.WeakReference

class MobvistaRewardedAdapter(
    adAdapterName: String, adNetworkName: String,
    placements: Map<String, String>, payload: Map<String, Any>,
    enabled: Boolean, priority: Int, adapterFilters: List<AdFilter>,
    appServices: AppServices,
    taskExecutorService: TaskExecutor, adAdapterCallbackDispatcher: AdLoadCallbacks,
    bidPrice: Double,
    val impressionTracking: ImpressionTracker
)
    : RewardedAdBase(
    adAdapterName,
    adNetworkName,
    enabled,
    priority,
    adapterFilters,
    appServices,
    taskExecutorService,
    adAdapterCallbackDispatcher,
    bidPrice
), SignalCollector, BidAware {
    val placementData = MobvistaPlacementData.Companion.fromMap(placements)
    /**
     * Parsed once at construction; it supplies the price threshold reported by bidPrices.
     */
    val payloadData = MobvistaPayloadData.Companion.fromMap(payload)
    /**
     * Computed on first access by a MultiCallback bound to this adapter, then cached by lazy.
     * Every later getBidData call returns the same object, including a cached null.
     */
    val bidDataLazy: Lazy<BidResponse?> = lazy(
        MultiCallback(this, 4)
    )
    var rewardVideoHandler: MBBidRewardVideoHandler? = null
    /**
     * Holding the adapter weakly means keeping the listener does not keep the adapter alive.
     */
    var rewardListener: WeakRewardListener? = WeakRewardListener(WeakReference(this))

    /**
     * Drops the listener and the handler, so presentAd reports AD_NOT_READY until a handler is set
     * again.
     */
    public override fun performLoad() {
        this.rewardListener = null
        this.rewardVideoHandler = null
    }

    /**
     * Returns a single entry keyed "Mobvista" whose map holds the BidManager buyer UID under
     * "buyeruid".
     */
    public override suspend fun collectSignals(context: Context): Map<String, Map<String, String>> {
        val buyerUid = BidManager.getBuyerUid(context)
        val props: Map<String, String> =
            mapOf("buyeruid" to buyerUid)
        return mapOf("Mobvista" to props)
    }

    /**
     * Builds the same request shape as the native adapter, except that it uses the adapter's own
     * priority. A missing adInfo or adUnits gives a null unit id instead of throwing.
     */
    public override fun buildFilterContext(): AdRequest2 {
        val networkName: String? = adNetworkName
        val adUnitId: String? = adInfo?.adUnits?.id
        val ibaStatus: IbaStatus = IbaStatusHolder.ibaStatus
        val expiry: Boolean = hasExpiry
        val request2: AdRequest2 = AdRequest2()
        request2.setSize(-1, -1)
        request2.setPlacementId(networkName)
        request2.setIbaStatus(ibaStatus)
        request2.setPriority(priority)
        request2.setType(1)
        request2.setCacheable(true)
        request2.setHasExpiry(expiry)
        request2.setAdUnitId(adUnitId)
        return request2
    }

    /**
     * There are three outcomes. No bid data reports NO_FILL "No valid preloaded bid data", and bid
     * data without a payload or without a compliance scope reports NO_FILL "Missing load data".
     * Otherwise a LoadCoroutine is launched with the extracted bid id, and no callback is sent
     * from here.
     */
    public override fun onActivityReady(activity: Activity?) {
        val errorCode: ErrorCode = ErrorCode.NO_FILL
        val data: BidResponse? = getBidData()
        if (data != null) {
            if ((data.payload != null)) {
                val bid: String? = MobvistaProxy.extractBidId(getBidData())
                val request = InitResult.BidLoadRequest(
                    activity as Context, appServices,
                    adNetworkName, hasExpiry, this.placementData, bid
                )
                val onLoadSuccess = ConsumerLambda(
                    this,
                    data,
                    2
                )
                val switched = Function1Switch(
                    this,
                    5
                )
                // The load runs only inside the compliance service's scope; when that scope is
                // null nothing is launched and the "Missing load data" failure follows.
                val context: CoroutineScope? = request.appServices.complianceService.getScope()
                if (context != null) {
                    context.launch(block = LoadCoroutine(request, onLoadSuccess, switched))
                    return
                }
            }
            handleCallback(AdError2(errorCode, "Missing load data"))
            return
        }
        handleCallback(AdError2(errorCode, "No valid preloaded bid data"))
    }

    public override fun presentAd(activity: Activity?) {
        // Expiry is checked first and wins over a missing handler. With no bid data at all, the
        // expiry check is skipped and only the handler decides.
        val bidExpired: Boolean = getBidData() != null && !getBidData()!!.isValid()
        if (bidExpired) {
            val adFailure: AdFailure = AdFailure(
                AdFailureReason.AD_EXPIRED,
                "Mobvista HB Rewarded ad bid expiration reached"
            )
            dispatcher.executeOnMainThread(AdEventTask(this, adFailure, 22))
            return
        }
        val rewardVideoHandler: MBBidRewardVideoHandler? = this.rewardVideoHandler
        if (rewardVideoHandler != null) {
            // scheduleReset runs before showFromBid, and tracking URLs are sent right after the
            // show call rather than from onAdShow.
            scheduleReset()
            rewardVideoHandler.showFromBid()
            impressionTracking.trackImpressions(getBidData()?.trackingUrls)
        } else {
            val failure: AdFailure = AdFailure(
                AdFailureReason.AD_NOT_READY,
                "Mobvista HB Rewarded ad is not ready"
            )
            dispatcher.executeOnMainThread(AdEventTask(this, failure, 22))
        }
    }

    /**
     * Each call reads the lazy value, so the first call triggers its computation.
     */
    public fun getBidData(): BidResponse? {
        return bidDataLazy.value
    }

    /**
     * Holds the single key price_threshold taken from payloadData, and its value may be null.
     */
    public override val bidPrices: Map<String, Double?>
        get() = mapOf(
            "price_threshold" to this.payloadData.getPriceThreshold()
        )

    /**
     * Parameters come from BidCallbackParams over the bid response; without bid data an empty map
     * is returned.
     */
    public override val extraParameters: Map<String, String>
        get() = if (getBidData() != null) {
            getBidData()?.let { BidCallbackParams(it) } ?: emptyMap()
        } else {
            HashMap()
        }

    /**
     * Every callback first resolves the adapter and does nothing once it has been collected. The
     * load callbacks and the end-card callback are empty.
     */
    class WeakRewardListener(adapter: WeakReference<MobvistaRewardedAdapter>) : RewardVideoListener {
        val adapterRef: WeakReference<MobvistaRewardedAdapter>

        init {
            this.adapterRef = adapter
        }

        public override fun onLoadSuccess(mBridgeIds: MBridgeIds?) {
        }

        public override fun onVideoLoadSuccess(mBridgeIds: MBridgeIds?) {
        }

        public override fun onVideoLoadFail(mBridgeIds: MBridgeIds?, s: String?) {
        }

        public override fun onAdShow(mBridgeIds: MBridgeIds?) {
            val adapter = adapterRef.get()
            if (adapter != null) {
                adapter.scheduleCleanup()
            }
        }

        public override fun onShowFail(mBridgeIds: MBridgeIds?, s: String?) {
            val adapter = adapterRef.get()
            if (adapter != null) {
                // A show failure is reported as OTHER, with the SDK's message as its text.
                val adFailure: AdFailure = AdFailure(AdFailureReason.OTHER, s)
                adapter.dispatcher.executeOnMainThread(AdEventTask(adapter, adFailure, 22))
            }
        }

        public override fun onAdClose(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
            val adapter = adapterRef.get()
            if (adapter != null) {
                // Closing the ad schedules the next load right away with the flag true.
                adapter.scheduleLoad(true)
            }
        }

        public override fun onVideoComplete(mBridgeIds: MBridgeIds?) {
            val adapter = adapterRef.get()
            if (adapter != null) {
                // The reward is marked from video completion only; onAdClose does not mark it.
                adapter.markRewarded()
            }
        }

        public override fun onEndcardShow(mBridgeIds: MBridgeIds?) {
        }

        public override fun onVideoAdClicked(mBridgeIds: MBridgeIds?) {
            val adapter = adapterRef.get()
            if (adapter != null) {
                adapter.scheduleInit()
            }
        }
    }
}
