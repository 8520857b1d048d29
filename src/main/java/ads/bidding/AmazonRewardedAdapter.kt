/*
 * Fetches an Amazon rewarded-video bid through `BidPricing` and turns it into a priced
 * `RtbBidContext`, without ever rendering the ad. `startShow` initializes the SDK through
 * `amazonProxy` and requests the bid with the single `RewardedBidCallback`. `onSuccess` stores a
 * new bid context as `currentBid`, matches the adapter's provider id against the payload's
 * bidders, prices the response's custom parameters and reports the load. `onFailure` reports a
 * mapped error. `onShowAd` always fails with code 4, so the adapter's output is the bid read
 * through `getCurrentBid` and the `bidders` map.
 */
package ads.bidding

import android.app.Activity
import ads.model.AdType
import ads.navidad.AdEventTracker
import ads.admob.HbAdAdapter
import ads.stats.AdStatsManager
import app.ads3.AbstractRewardedAd
import app.fill.TaskScheduler
import app.rtb.RtbBidContext
import presentation.AppServices
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonPayloadData
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import java.lang.ref.WeakReference
import kotlin.Lazy
import ads.error.AdErrorInfo

/**
 * Amazon header-bidding rewarded adapter.
 *
 * Only fetches the Amazon bid and prices it; the ad itself is rendered
 * via another SDK.
 */
class AmazonRewardedAdapter(
    adProviderId: String,
    adNetworkName: String,
    hbEnabled: Boolean,
    cost: Int,
    placements: Map<String, Any?>,
    payload: Map<String, Any?>,
    adapterFilters: List<Map<String, Any>?>,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    adEventTracker: AdEventTracker?,
    private val amazonProxy: BidPricing,
    defaultPrice: Double
) : AbstractRewardedAd(
    adProviderId, adNetworkName, hbEnabled, cost, adapterFilters,
    appServices, taskExecutorService, adEventTracker, defaultPrice
), HbAdAdapter {

    /**
     * The placements are parsed on first access only, which happens in `startShow` when `appKey`
     * is read.
     */
    private val placementData: Lazy<AmazonPlacementData> =
        lazy { AmazonPlacementData.Companion.invoke(placements) }
    private val payloadData: Lazy<AmazonPayloadData> =
        lazy { AmazonPayloadData.Companion.invoke(payload) }
    /**
     * One callback is created at construction and reused by every `startShow`, so each response
     * updates the same adapter's `currentBid`.
     */
    private val callback: RewardedBidCallback =
        RewardedBidCallback(WeakReference<AmazonRewardedAdapter?>(this))
    /**
     * `onSuccess` sets this as soon as a response arrives, before the bidder lookup and pricing,
     * so it can hold a bid with no bidder, price or extras when no bidder matches.
     */
    private var currentBid: RtbBidContext? = null

    /**
     * The keys are matched against the adapter's `providerId` in `onSuccess`.
     */
    override val bidders: Map<String, RtbBidderPayload>?
        get() = payloadData.value.bidders

    override fun load() {
        // No-op: the bid is requested in startShow.
    }

    override fun startShow(activity: Activity) {
        val appKey = placementData.value.appKey
        val testMode: Boolean = payloadData.value.isTestMode
        // Initialization is called before the bid request, with the test mode taken from the
        // payload.
        amazonProxy.initialize(appKey, activity, testMode)
        val apsSlotUuid = placementData.value.apsSlotUuid
        amazonProxy.loadRewardedVideo(callback, apsSlotUuid)
    }

    override fun onShowAd(activity: Activity) {
        // Amazon rewarded ads are rendered via another SDK.
        runOnUi(AdErrorInfo(4, "No implementation. Should be rendered via other sdk."))
    }

    override fun getCurrentBid(): RtbBidContext? = currentBid

    class RewardedBidCallback(private val ownerRef: WeakReference<AmazonRewardedAdapter?>) :
        DTBAdCallback {
        override fun onFailure(adError: AdError) {
            // On failure, the raw SDK error and the mapped response are kept only inside this
            // local bid context, and `currentBid` is left unchanged.
            val bid = RtbBidContext().apply {
                putExtra(adError, "amazon_ad_error")
                response = AmazonErrorMapper.mapError(adError.code.toString(), adError.message)
            }
            ownerRef.get()?.runWithEvent(bid.response)
            // Stats are recorded for rewarded ads on both the failure and the success path.
            AdStatsManager.record(AdType.REWARDED)
        }

        override fun onSuccess(dtbAdResponse: DTBAdResponse) {
            // Each `get()` is a separate read of the weak reference, so if the adapter is
            // collected these values become null and the bidder lookup below finds nothing.
            val uniqueKey: String? = ownerRef.get()?.providerId
            val plData = ownerRef.get()?.payloadData?.value
            val pricing = ownerRef.get()?.amazonProxy

            val newBid = RtbBidContext().also { ownerRef.get()?.currentBid = it }
            newBid.putExtra(dtbAdResponse, "amazon_ad_response")

            AdStatsManager.record(AdType.REWARDED)

            // Each custom parameter becomes a one-element list, as header maps expect; for
            // example, `amzn_vid` with value `v1` becomes `["v1"]`.
            val jsonParameters = dtbAdResponse.defaultVideoAdsRequestCustomParams.mapValues {
                listOf(it.value)
            }
            // When no bidder matches the provider id, the callback stops here without calling
            // `handleLoaded` or reporting an error.
            plData?.bidders?.get(uniqueKey)?.let { bidderPayload ->
                newBid.apply {
                    this.bidderPayload = bidderPayload
                    putHeaders(jsonParameters)
                }
                // A null price leaves the bid context and the adapter's bid price untouched, and
                // it also drops `winningBid` from the extras.
                val price = pricing?.getPrice(jsonParameters, AdType.REWARDED)
                if (price != null) {
                    newBid.price = price
                    ownerRef.get()?.bidPrice = price
                }

                // A multi-valued entry is joined with commas, so `["a","b"]` becomes "a,b"; if the
                // key is absent, the value is null.
                val auctionId = jsonParameters["amzn_vid"]?.joinToString(",")
                // `filterValues` removes null entries, so `adProvider` is always present and the
                // other three keys appear only when they have values.
                val extras = mapOf(
                    "auctionId" to auctionId,
                    "revenuePartner" to uniqueKey,
                    "winningBid" to price?.toString(),
                    "adProvider" to "Amazon"
                ).filterValues { it != null }
                newBid.extras = extras

                // The load is reported only after a bidder matched and the bid context was filled
                // in.
                ownerRef.get()?.handleLoaded()
            }
        }
    }
}
