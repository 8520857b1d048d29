/*
 * Bidding rewarded-video adapter. startShow selects a bid from the response notifications, rejects
 * it when missing or already expired, records its price, and loads a RewardedVideoAd with the
 * bid's loadData through withBid. onShowAd checks bid expiry, SDK invalidation and load state
 * again before showing, so it depends on the rewardedAd that startShow stored. Errors before
 * loading from a missing bid or missing data go through runWithEvent. Expiry and display-time
 * errors go to runOnUi as AdErrorInfo, with code 2 for expiry and code 1 for not ready. When an
 * impression is logged, the adapter dispatches the displayed task and prefetches the bid's URLs.
 */
package ads.facebook

import android.app.Activity
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import ads.error.AdErrorInfo
import ads.model.CreativeApi
import ads.navidad.AdEventTracker
import app.fill.TaskScheduler
import app.model.UrlPrefetcher
import app.rtb.RtbBidContext
import app.rtb.RtbBidParams
import com.facebook.ads.Ad
import com.facebook.ads.BidderTokenProvider
import com.facebook.ads.RewardedVideoAd
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import kotlin.jvm.internal.g_2
import presentation.AppServices

class RtbRewardedAdapter(
    providerId: String,
    networkName: String,
    testMode: Boolean,
    impressionPerRevenue: Int,
    placement: Map<String, Any?>,
    payload: Map<String, Any?>,
    reportedNetworks: List<Any?>,
    services: AppServices,
    scheduler: TaskScheduler,
    eventTracker: AdEventTracker,
    sdkInitializer: AdsInitializer,
    preloadBidPrice: Double,
    private val urlPrefetcher: UrlPrefetcher
) : FacebookRewardedAdapter(
    providerId,
    networkName,
    testMode,
    impressionPerRevenue,
    placement,
    payload,
    reportedNetworks,
    services,
    scheduler,
    eventTracker,
    sdkInitializer,
    preloadBidPrice
), RtbDataConsumerAdapter {
    @NonNull
    override fun getRtbExtraParams(): Map<String, Any> = HashMap<String, Any>().apply {
            // The payload threshold travels under the "kvtT" key.
            put("kvtT", payloadData.priceThreshold)
        }

    @Nullable
    override suspend fun getRtbImpressionExtension(@NonNull activity: Activity): Map<String, Any?> {
        return HashMap<String, Any?>().apply {
            put("Facebook", HashMap<String, Any?>().apply {
                // Result shape: {"Facebook": {"token": <bidder token>}}.
                put("token", BidderTokenProvider.getBidderToken(activity))
            })
        }
    }

    @Nullable
    override fun getCreativeApis(): CreativeApi? {
        // No creative API is advertised.
        return null
    }

    override fun startShow(activity: Activity) {
        // Read once, because each access of the getter scans the notifications again.
        val rtbBid = preloadedBid
        if (rtbBid == null) {
            runWithEvent(errorFactory.i(1001.toString(), "No valid preloaded bid data"))
            return
        }
        // Unlike the interstitial variant, expiry is also checked here, so an already expired bid
        // is never loaded.
        if (rtbBid.isExpired()) {
            runOnUi(
                AdErrorInfo(
                    2,
                    "Facebook HB interstitial ad bid expiration reached"
                )
            )
            return
        }
        val bidToken = rtbBid.loadData
        // A null loadData reports 1001, the same code as a missing bid.
        if (bidToken == null) {
            runWithEvent(errorFactory.i(1001.toString(), "Missing load data"))
            return
        }
        try {
            // Price of the first bid. An empty list or any other exception leaves bidPrice as it
            // was.
            bidPrice = rtbBid.seatBid.bid[0].price
        } catch (e: Exception) {}
        val placementId = placementData.placement
        sdkInitializer.initialize(activity, this)
        val ad = RewardedVideoAd(activity, placementId)
        val loadAdConfig = ad.buildLoadAdConfig()
            .withAdListener(this)
            .withBid(bidToken)
            .build()
        ad.loadAd(loadAdConfig)
        // Stored after loadAd so that onShowAd can inspect it later.
        rewardedAd = ad
    }

    override fun onShowAd(activity: Activity) {
        val rtbBid = preloadedBid
        // Checked again at show time, because a bid that was valid at load can expire while
        // waiting to be shown.
        if (rtbBid != null && rtbBid.isExpired()) {
            runOnUi(
                AdErrorInfo(
                    2,
                    "Facebook HB interstitial ad bid expiration reached"
                )
            )
            return
        }
        val rewardedAdd = rewardedAd
        // The SDK's own invalidation also produces code 2.
        if (rewardedAdd != null && rewardedAdd.isAdInvalidated) {
            runOnUi(
                AdErrorInfo(
                2,
                "Facebook HB rewarded ad has expired.")
            )
            return
        }
        val rewardedAdd2 = rewardedAd
        // A null rewardedAd, from startShow stopping early, falls into the not-ready branch with
        // code 1.
        if (rewardedAdd2 != null && rewardedAdd2.isAdLoaded) {
            // Expiry is scheduled only when show is actually called.
            scheduleExpire()
            rewardedAd?.show()
        } else {
            runOnUi(
                AdErrorInfo(
                1,
                "Facebook HB rewarded ad is not ready.")
            )
        }
    }

    private val preloadedBid: RtbBidContext?
        get() {
            // Keeps the last notification that satisfies g_2.r(bid, this). The result is null if
            // there is no response or no notifications, or if nothing matches.
            var largestPreloadedBid: RtbBidContext? = null
            response?.notifications?.forEachIndexed { _, bid ->
                if (g_2.r(bid, this@RtbRewardedAdapter)) {
                    largestPreloadedBid = bid
                }
            }
            return largestPreloadedBid
        }

    override fun onLoggingImpression(ad: Ad) {
        // The displayed task is dispatched before prefetching, and it is dispatched even when no
        // bid is found.
        dispatchDisplayedTask()
        preloadedBid?.let { urlPrefetcher.prefetchUrls(it) }
    }

    override fun getRtbBidParams(): Map<String, String> {
        // Empty map when no bid is selected.
        val hashMap = preloadedBid?.run { RtbBidParams(this) }
            ?: HashMap()
        return hashMap
    }
}
