/*
 * Bids for a rewarded video slot through AmazonPricing and exposes the result as an RTB bid for
 * another SDK to render. onActivityReady initialises the SDK and loads a video ad with
 * RewardedBidCallback. On success, the callback wraps the response in a BidResponse held as
 * currentBid, and when the payload lists a bidder for this ad unit, it prices the bid and
 * refreshes the adapter state. findBidderFor and getWinner hand that bid out, while presentAd
 * always fails, because this adapter renders nothing itself.
 */
package ads.amazon

import android.app.Activity
import app.ads.overlay.AppServices
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.rtb.RtbBidderSource
import app.rtb.BidResponse
import app.rtb.RtbBidContext
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import ads.markers.AdMarkerType
import ads.markers.LoggerProvider
import ads.rewarded.RewardedAdBase
import adtype.AdType
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonPayloadData
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import filter.AdFilter
import java.lang.ref.WeakReference

class AmazonRewardedAdapter(
    adProviderId: String,
    adNetworkName: String,
    enabled: Boolean,
    priority: Int,
    placements: Map<String, String>,
    payload: Map<String, Any?>,
    adapterFilters: List<AdFilter>,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks,
    private val amazonProxy: AmazonPricing,
    floor: Double
) : RewardedAdBase(
    adProviderId, adNetworkName, enabled, priority, adapterFilters,
    appServices, taskExecutorService, adAdapterCallbackDispatcher, floor
), RtbBidderSource {
    private val placementData: AmazonPlacementData by lazy {
        AmazonPlacementData.fromMap(placements)
    }

    private val payloadData: AmazonPayloadData by lazy {
        AmazonPayloadData.fromMap(payload)
    }

    /**
     * Replaced on every successful response before the bidder lookup, so it is set even when no
     * bidder entry matches; nothing in this class clears it.
     */
    private var currentBid: BidResponse? = null

    /**
     * A single callback instance is reused for every load, and it holds the adapter only weakly.
     */
    @JvmField val callback= RewardedBidCallback(WeakReference(this))

    override fun getBidders2(): Map<String, RtbBidderPayload> = payloadData.bidders

    class RewardedBidCallback(@JvmField val adapterRef: WeakReference<AmazonRewardedAdapter>)
        : DTBAdCallback {
        override fun onSuccess(dtbAdResponse: DTBAdResponse) {
            LoggerProvider.logger().debug("Amazon rewarded ad loaded")
            adapterRef.get()
            val adUnitName = adapterRef.get()?.adUnitName
            val payloadData = adapterRef.get()?.payloadData
            val amazonProxy = adapterRef.get()?.amazonProxy

            val bidData: BidResponse = BidResponse()
            adapterRef.get()?.currentBid = bidData

            bidData.extraParams.put("amazon_ad_response", dtbAdResponse)
            LoggerProvider.logger().debug(
                AdMarkerType.markerForType(AdType.REWARDED),
                "Amazon rewarded bid stored"
            )
            // Each custom parameter becomes a one-element list, so amzn_vid to x becomes amzn_vid
            // to [x], the list-valued form that is passed to putHeaders and getBidPrice.
            val adResponseCustomParams = dtbAdResponse
                .defaultVideoAdsRequestCustomParams.entries.map { (key, value) ->
                    key to arrayListOf(value)
                }
            val mapExtras = adResponseCustomParams.toMap()

            // If no bidder is configured under this ad unit name, the bid is stored but is neither
            // priced nor announced through refreshState.
            payloadData?.bidders?.get(adUnitName)
                ?.let { rtbBidderPayload ->
                    bidData.bidderPayload = rtbBidderPayload
                    bidData.putHeaders(mapExtras)

                    val price = amazonProxy?.let {
                        val bidPrice = it.getBidPrice(mapExtras, AdType.REWARDED)
                        bidData.price = bidPrice
                        adapterRef.get()?.adjustedScore = bidPrice
                        bidPrice
                    }

                    // Since every list holds one value, auctionId is just the amzn_vid value.
                    // Entries left null, such as winningBid when amazonProxy is null, are dropped
                    // by the filter below.
                    val rawData = mapOf(
                        "auctionId" to mapExtras["amzn_vid"]?.joinToString(","),
                        "revenuePartner" to adUnitName,
                        "winningBid" to price?.toString(),
                        "adProvider" to "Amazon"
                    )

                    val errorPayloadData = rawData
                        .filterValues {
                            null != it
                        }

                    bidData.extras = errorPayloadData.toMap()

                    adapterRef.get()?.refreshState()
                }


        }

        override fun onFailure(adError: AdError) {
            LoggerProvider.logger().debug(adError.message)
            adapterRef.get()
            adapterRef.get()
            HashMap<String, Any>().put("amazon_ad_error", adError)
            val error = AmazonErrorMapper()
                .mapError(adError.code.toString(), adError.message)
            // The failure reaches handleCallback only if the adapter is still reachable, and
            // currentBid keeps any earlier successful bid.
            adapterRef.get()?.handleCallback(error)
            LoggerProvider.logger().debug(
                AdMarkerType.markerForType(AdType.REWARDED),
                "Amazon rewarded ad failed to load"
            )
        }
    }

    /**
     * Loading happens here rather than in performLoad, and the response arrives asynchronously
     * through callback.
     */
    override fun onActivityReady(activity: Activity) {
        amazonProxy.initAds(
            placementData.appKey,
            activity, payloadData.isTestMode
        )
        amazonProxy
            .loadVideoAd(placementData.apsSlotUuid, callback
            )
    }

    /**
     * Always fails with reason OTHER, because display is left to another SDK.
     */
    override fun presentAd(activity: Activity?) {
        val error = AdFailure(
            AdFailureReason.OTHER,
            "No implementation. Should be rendered via other sdk."
        )
        dispatcher!!.executeOnMainThread { showFailed(error) }
    }

    override fun performLoad() {
        // no operation
    }

    /**
     * Returns null until a response has arrived; otherwise AmazonPricing matches the stored bid
     * against the asking adapter's ad unit id, which may be null.
     */
    override fun findBidderFor(adapter: AdAdapter?): BidResponse? {
        val config = currentBid ?: return null
        return amazonProxy.matchRenderer(
            adapter?.getAdUnitId(),
            config
        )
    }

    override fun getWinner(): RtbBidContext? = currentBid
}
