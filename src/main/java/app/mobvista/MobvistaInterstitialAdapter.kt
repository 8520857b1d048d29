/*
 * Interstitial adapter for bid-based loading. startShow checks the preloaded bid, builds a network
 * request, and launches a coroutine that yields an MBBidNewInterstitialHandler, which is then
 * stored and loaded with the bid token. onShow later plays that handler unless the bid has
 * expired. The listener holds the adapter weakly and forwards loaded, clicked, shown, closed and
 * show-failure events. load swaps in a fresh listener and clears the handler, so a call order of
 * load, then startShow, then onShow is needed to have something to show.
 */
package app.mobvista

import android.app.Activity
import adapter.error.AdError2
import app.ads.request2.AdRequest2
import app.fill.TaskScheduler
import app.model.UrlPrefetcher
import app.rtb.RtbBidContext
import app.rtb.RtbBidParams
import request.AdContext
import ads.error.AdErrorInfo
import ads.fullpage.AbstractFullpageAd
import ads.navidad.AdListener2
import ads.model.CreativeApi
import presentation.AppServices
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPayloadData
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import kotlinx.coroutines.launch

class MobvistaInterstitialAdapter(
    debugModeOverride: Double,
    minBid: Int,
    private val impressionTracking: UrlPrefetcher,
    adAdapterName: String,
    adNetworkName: String,
    adapterFilters: List<Any>,
    placements: Map<String, Any>,
    payloadParams: Map<String, Any>?,
    analytics: AdListener2?,
    taskExecutorService: TaskScheduler,
    appServices: AppServices,
    bidding: Boolean
) : AbstractFullpageAd(
    adAdapterName,
    adNetworkName,
    bidding,
    minBid,
    adapterFilters,
    appServices,
    taskExecutorService,
    analytics,
    debugModeOverride
), RtbDataConsumerAdapter {

    /**
     * Set only inside startShow's onLoaded and cleared by load, so onShow sees null until a new
     * load has handed over a handler.
     */
    private var interstitialHandler: MBBidNewInterstitialHandler? = null

    private val placementData = MobvistaPlacementData.fromMap(placements)

    private val payloadData = MobvistaPayloadData.fromMap(payloadParams)

    /**
     * Lazy, so it is computed from response on first access and kept even if response changes
     * later.
     */
    private val bidData: RtbBidContext? by lazy { kotlin.jvm.internal.g_2.p(response, this) }

    /**
     * Nullable; load replaces it with a fresh listener that the next stored handler gets attached.
     */
    private var listener: InterstitialListener? = InterstitialListener(java.lang.ref.WeakReference(this))

    /**
     * A weak reference keeps the SDK from holding the adapter alive; once the adapter is
     * collected, all callbacks become no-ops.
     */
    class InterstitialListener(private val owner: java.lang.ref.WeakReference<MobvistaInterstitialAdapter>) : NewInterstitialListener {

        override fun onAdClicked(ids: com.mbridge.msdk.out.MBridgeIds?) {
            owner.get()?.dispatchClicked()
        }

        override fun onAdClose(ids: com.mbridge.msdk.out.MBridgeIds?, rewardInfo: com.mbridge.msdk.out.RewardInfo?) {
            // The close is the family's close (as the waterfall MintegralInterstitial's).
            owner.get()?.dispatchDismissed(null, true)
        }

        override fun onAdCloseWithNIReward(ids: com.mbridge.msdk.out.MBridgeIds?, rewardInfo: com.mbridge.msdk.out.RewardInfo?) {
        }

        override fun onAdShow(ids: com.mbridge.msdk.out.MBridgeIds?) {
            owner.get()?.let {
                it.dispatchDisplayedTask()
                // Reports the display before prefetching the tracking URLs from the bid data.
                it.impressionTracking.prefetchUrls(it.bidData)
            }
        }

        override fun onEndcardShow(ids: com.mbridge.msdk.out.MBridgeIds?) {
        }

        // The bid's campaign loaded is the load signal, as for the waterfall MintegralInterstitial.
        override fun onLoadCampaignSuccess(ids: com.mbridge.msdk.out.MBridgeIds?) {
            owner.get()?.handleLoaded()
        }

        override fun onResourceLoadFail(ids: com.mbridge.msdk.out.MBridgeIds?, errorMsg: String?) {
        }

        override fun onResourceLoadSuccess(ids: com.mbridge.msdk.out.MBridgeIds?) {
        }

        override fun onShowFail(ids: com.mbridge.msdk.out.MBridgeIds?, errorMsg: String?) {
            // A show failure is reported with code 4, and a null SDK message becomes an empty
            // string.
            owner.get()?.runOnUi(AdErrorInfo(4, errorMsg.orEmpty()))
        }

        override fun onVideoComplete(ids: com.mbridge.msdk.out.MBridgeIds?) {
        }
    }

    override fun getCreativeApis(): CreativeApi? = super<RtbDataConsumerAdapter>.getCreativeApis()

    /**
     * Clearing the handler here makes an onShow before the next startShow callback report "not
     * ready".
     */
    override fun load() {
        listener = InterstitialListener(java.lang.ref.WeakReference(this))
        interstitialHandler = null
    }

    override fun onShow(activity: Activity) {
        // A null bid skips isExpired and counts as not expired. With bid data present but no
        // handler, the result is code 1. With an expired bid, the result is code 2 and the handler
        // is never touched. Otherwise expiry is scheduled before showFromBid.
        if (!(bidData?.isExpired() ?: false)) {
            interstitialHandler?.also {
                scheduleExpire()
                it.showFromBid()
            } ?: runOnUi(AdErrorInfo(1, "Mobvista HB Interstitial ad is not ready"))
        } else {
            runOnUi(AdErrorInfo(2, "Mobvista HB interstitial ad bid expiration reached"))
        }
    }

    override fun startShow(activity: Activity) {
        if (bidData == null) {
            runWithEvent(AdError2(7, "No valid preloaded bid data"))
            return
        }
        // Both precondition failures use code 7, the same as other load errors.
        if (bidData?.token == null) {
            runWithEvent(AdError2(7, "Missing load data"))
            return
        }

        // The bid id is read from the bid data through MobvistaProxy, alongside the placement and
        // the bidding flag.
        val request = AdRequest2.NetworkAdRequest(
            activity,
            appServices,
            networkName,
            bidding,
            placementData,
            MobvistaProxy.getBidId(bidData)
        )
        // Stores the handler first so onShow can find it. It attaches the listener if one is
        // set, then loads the bid token.
        val onLoaded = { handler: MBBidNewInterstitialHandler ->
            interstitialHandler = handler
            listener?.also {
                // The listener attached here is the one current at callback time, so a load() in
                // between gives this handler the newer listener.
                handler.setInterstitialVideoListener(it)
            }
            handler.loadFromBid(bidData!!.token)
        }
        val onError = { error: AdError2 ->
            runWithEvent(error)
        }
        // The scope comes from the network service that is shared through appServices.
        val scope = request.appServices.networkService.scope
        // Without a coroutine scope the request cannot be started
        if (scope == null) {
            runWithEvent(AdError2(7, "Missing load data"))
            return
        }
        scope.launch {
            // Only the second element of the error pair, the AdError2, is passed on to
            // runWithEvent.
            InterstitialLoadCoroutine(request, onLoaded) { onError(it.second) }
        }
    }

    override suspend fun getRtbImpressionExtension(activity: Activity): Map<String, Map<String, String>> {
        // The buyer uid for this activity is nested under the "Mobvista" key.
        val bidToken = mapOf("buyeruid" to BidManager.getBuyerUid(activity))
        return mapOf("Mobvista" to bidToken)
    }

    override fun getRtbExtraParams(): Map<String, Any?> {
        // The payload's price threshold is sent under the key "kvtT".
        return mapOf("kvtT" to payloadData.priceThreshold)
    }

    override fun getRtbBidParams(): Map<String, String> {
        // An absent bid yields an empty map.
        val bidData = bidData ?: return HashMap()
        return RtbBidParams(bidData)
    }

    override fun buildAdInfo(): AdContext {
        // Prefers the configured ad unit id and falls back to the one in the response. Both may be
        // null. Only the ad unit id, retry count, load timeout and bidding flag vary.
        val adUnitId = adUnits?.id ?: response?.adUnit?.id
        return AdContext().apply {
            // A width and height of -1 leave the size unspecified for a full-page ad.
            width = -1
            height = -1
            networkName = this@MobvistaInterstitialAdapter.networkName
            retryCount = this@MobvistaInterstitialAdapter.retryCount
            adLoadTimeout = this@MobvistaInterstitialAdapter.timeoutMillis
            // Always one load trial and server-to-server.
            loadTrials = 1
            isServerToServer = true
            bidding = this@MobvistaInterstitialAdapter.bidding
            this.adUnitId = adUnitId
            analytics = this@MobvistaInterstitialAdapter.analytics
        }
    }
}
