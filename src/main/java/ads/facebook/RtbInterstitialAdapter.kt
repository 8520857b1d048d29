/*
 * Bidding interstitial adapter with two steps. startShow picks a bid from the response
 * notifications, records its price, and loads an InterstitialAd with the bid's loadData passed
 * through withBid. onShow checks bid expiry, SDK invalidation and load state before showing.
 * startShow must run first, because onShow reads the interstitialAd it stores. Errors before
 * loading go through runWithEvent. Errors at display time go to runOnUi as AdErrorInfo, with code
 * 2 for expiry and code 1 for not ready. The adapter also supplies bid request extras and bid
 * parameters, and prefetches URLs when the ad is displayed.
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
import com.facebook.ads.InterstitialAd
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import kotlin.jvm.internal.g_2
import presentation.AppServices

class RtbInterstitialAdapter(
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
) : FacebookInterstitialAdapter(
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
            // The payload threshold is sent under the "kvtT" key.
            put("kvtT", payloadData.priceThreshold)
        }

    @Nullable
    override suspend fun getRtbImpressionExtension(@NonNull activity: Activity): Map<String, Any?> {
        return HashMap<String, Any?>().apply {
            put("Facebook", HashMap<String, Any?>().apply {
                // The bidder token is nested under a "Facebook" map with a single "token" entry.
                put("token", BidderTokenProvider.getBidderToken(activity))
            })
        }
    }

    @Nullable
    override fun getCreativeApis(): CreativeApi? {
        return null
    }

    override fun startShow(activity: Activity) {
        // The getter recomputes the bid, so it is read once and reused for every check below.
        val rtbBid = preloadedBid
        if (rtbBid == null) {
            // A missing bid or missing loadData both report code 1001, and no ad is created.
            runWithEvent(errorFactory.i(1001.toString(), "No valid preloaded bid data"))
            return
        }
        val bidToken = rtbBid.loadData
        if (bidToken == null) {
            runWithEvent(errorFactory.i(1001.toString(), "Missing load data"))
            return
        }
        try {
            // Uses the first bid's price. Any exception, such as an empty bid list, leaves
            // bidPrice unchanged.
            bidPrice = rtbBid.seatBid.bid[0].price
        } catch (e: Exception) {}
        val placementId = placementData.placement
        sdkInitializer.initialize(activity, this)
        // Unlike the banner variant, the token is not passed to the constructor; it reaches the
        // SDK only through withBid.
        val ad = InterstitialAd(activity, placementId)
        val loadAdConfig = ad.buildLoadAdConfig()
            .withAdListener(this)
            .withBid(bidToken)
            .build()
        ad.loadAd(loadAdConfig)
        // Stored after loadAd so that onShow can check loaded and invalidated state later.
        interstitialAd = ad
    }

    override fun onShow(activity: Activity) {
        val rtbBid = preloadedBid
        // When no bid is found this check is skipped and the ad's own state decides.
        if (rtbBid != null && rtbBid.isExpired()) {
            runOnUi(
                AdErrorInfo(
                    2,
                    "Facebook HB interstitial ad bid expiration reached"
                )
            )
            return
        }
        val interstitialAd = interstitialAd
        // The SDK's invalidated flag is checked separately from bid expiry. Either one gives code
        // 2.
        if (interstitialAd != null && interstitialAd.isAdInvalidated) {
            runOnUi(
                AdErrorInfo(
                    2,
                    "Facebook HB interstitial ad has expired."
                )
            )
            return
        }
        val interstitialAd2 = this.interstitialAd
        // A null interstitialAd, meaning startShow stopped early, also lands in the not-ready
        // branch with code 1.
        if (interstitialAd2 != null && interstitialAd2.isAdLoaded) {
            // Expiry is scheduled only for an ad that is actually about to show.
            scheduleExpire()
            this.interstitialAd?.show()
        } else {
            runOnUi(
                AdErrorInfo(
                    1,
                    "Facebook HB interstitial ad is not ready."
                )
            )
        }
    }

    private val preloadedBid: RtbBidContext?
        get() {
            // The last notification for which g_2.r(bid, this) holds wins. The result is null if
            // response or notifications is null or nothing matches.
            var largestPreloadedBid: RtbBidContext? = null
            response?.notifications?.forEachIndexed { _, bid ->
                if (g_2.r(bid, this@RtbInterstitialAdapter)) {
                    largestPreloadedBid = bid
                }
            }
            return largestPreloadedBid
        }

    override fun onInterstitialDisplayed(ad: Ad) {
        // On display this callback only prefetches the bid's URLs; it does not call
        // dispatchDisplayedTask.
        preloadedBid?.let { urlPrefetcher.prefetchUrls(it) }
    }

    override fun getRtbBidParams(): Map<String, String> {
        // With no selected bid the parameters are an empty map.
        val hashMap = preloadedBid?.run { RtbBidParams(this) }
            ?: HashMap()
        return hashMap
    }
}
