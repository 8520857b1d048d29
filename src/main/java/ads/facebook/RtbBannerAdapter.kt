/*
 * Bidding variant of the banner adapter. loadBanner picks a bid from the response notifications
 * and passes that bid's loadData twice: to the AdView constructor and to withBid. Failures are
 * reported through runWithEvent, and returning false keeps the base startShow from running. The
 * adapter also feeds the bid request a price threshold and an SDK bidder token, exposes the chosen
 * bid's parameters, and prefetches that bid's URLs when an impression is logged.
 */
package ads.facebook

import android.app.Activity
import android.view.View
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import ads.model.CreativeApi
import ads.navidad.AdEventTracker
import app.fill.TaskScheduler
import app.model.UrlPrefetcher
import app.rtb.RtbBidContext
import app.rtb.RtbBidParams
import com.facebook.ads.Ad
import com.facebook.ads.AdView
import com.facebook.ads.BidderTokenProvider
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import kotlin.jvm.internal.g_2
import presentation.AppServices

class RtbBannerAdapter(
    providerId: String,
    networkName: String,
    testMode: Boolean,
    impressionPerRevenue: Int,
    lockWhenLoadMin: Int,
    expireTimeMin: Int,
    placement: Map<String, Any?>,
    payload: Map<String, Any?>,
    reportedNetworks: List<Any?>,
    services: AppServices,
    scheduler: TaskScheduler,
    eventTracker: AdEventTracker,
    sdkInitializer: AdsInitializer,
    preloadBidPrice: Double,
    private val urlPrefetcher: UrlPrefetcher
) : FacebookBannerAdapter(
    providerId,
    networkName,
    testMode,
    impressionPerRevenue,
    lockWhenLoadMin,
    expireTimeMin,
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
            // The "kvtT" key carries the payload's priceThreshold into the extra bid parameters.
            put("kvtT", payloadData.priceThreshold)
        }

    @Nullable
    override suspend fun getRtbImpressionExtension(@NonNull activity: Activity): Map<String, Any?> {
        return HashMap<String, Any?>().apply {
            put("Facebook", HashMap<String, Any?>().apply {
                // The token sits one level down, shaped as {"Facebook": {"token": <bidder
                // token>}}.
                put("token", BidderTokenProvider.getBidderToken(activity))
            })
        }
    }

    @Nullable
    override fun getCreativeApis(): CreativeApi? {
        // No creative API is advertised for this adapter.
        return null
    }

    override fun createAdView(): View? {
        scheduleExpire()
        return adView
    }

    override fun loadBanner(activity: Activity): Boolean {
        // The getter recomputes the bid, so this local copy keeps one result for the rest of the
        // load.
        val rtbBidContext: RtbBidContext? = preloadedBid
        if (rtbBidContext == null) {
            // Code 1001 covers both a missing bid and missing loadData. Returning false skips the
            // base startShow.
            runWithEvent(errorFactory.i(1001.toString(), "No valid preloaded bid data"))
            return false
        }
        val bidToken = rtbBidContext.loadData
        if (bidToken == null) {
            runWithEvent(errorFactory.i(1001.toString(), "Missing load data"))
            return false
        }
        // The view is built from the bid token. A constructor exception is reported as code 2001
        // and ends the load.
        val view = try {
            AdView(
                activity,
                placementData.placement,
                bidToken,
            )
        } catch (e: Exception) {
            e.getLocalizedMessage()
            runWithEvent(errorFactory.i(2001.toString(), "Exception when creating AdView"))
            return false
        }
        try {
            // Takes the price of the first bid in seatBid. If that lookup throws, for example on
            // an empty bid list, bidPrice keeps its earlier value.
            bidPrice = rtbBidContext.seatBid.bid[0].price
        } catch (e: Exception) {}
        // In this variant initialization is requested only after the view was built successfully.
        sdkInitializer.initialize(activity, this)
        val adConfig = view.buildLoadAdConfig()
            .withAdListener(this)
            .withBid(bidToken)
            .build()
        view.loadAd(adConfig)
        adView = view
        return true
    }

    private val preloadedBid: RtbBidContext?
        get() {
            // Keeps the last notification for which g_2.r(bid, this) is true. The result is null
            // when response or notifications is null or when nothing matches.
            var largestPreloadedBid: RtbBidContext? = null
            response?.notifications?.forEachIndexed { _, bid ->
                if (g_2.r(bid, this@RtbBannerAdapter)) {
                    largestPreloadedBid = bid
                }
            }
            return largestPreloadedBid
        }

    override fun onLoggingImpression(ad: Ad) {
        dispatchDisplayedTask()
        // Prefetching uses the bid selected at impression time, which is re-read from the current
        // response.
        preloadedBid?.let { urlPrefetcher.prefetchUrls(it) }
    }

    override fun getRtbBidParams(): Map<String, String> {
        // With no selected bid the parameters are an empty map.
        val hashMap = preloadedBid?.run { RtbBidParams(this) } ?: HashMap()
        return hashMap
    }
}
