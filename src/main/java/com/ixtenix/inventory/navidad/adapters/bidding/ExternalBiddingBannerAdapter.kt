/*
 * Adapts a banner ad network to real-time bidding by pairing the inherited banner flow with a
 * bidder proxy and a bid payload. The bid is read from the network when it is a BidAdAdapter, and
 * load retry, show checks, render config and bid params all read that same currentBid. Before a
 * request, impression extension data comes from bidderProxy.initialize. At show time the bid's
 * token and expiry are checked before the proxy builds the view, and after presentation the bid's
 * URLs are prefetched.
 */
package com.ixtenix.inventory.navidad.adapters.bidding

import android.app.Activity
import android.view.View
import ads.adapters2.AdLoadMutex
import ads.adapters2.AdapterInfoRegistry
import ads.adapters2.ExternalBannerAdapter
import adapter.error.AdError2
import ads.model.CreativeApi
import ads.navidad.AdEventTracker
import ads.error.AdErrorInfo
import app.bidding.HbAdAdapter
import app.fill.TaskScheduler
import app.model.UrlPrefetcher
import app.rtb.RtbBidContext
import app.rtb.RtbBidParams
import adapter.api.AdCapabilities
import adapter.api.BannerAdapter
import adapter.api.CreativeRenderer
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import presentation.AppServices

/**
 * Header bidding adapter for banner ads.
 */
class ExternalBiddingBannerAdapter(
    configuration: NavidAdConfig.AdAdapterConfig,
    isSupported: Boolean,
    width: Int,
    height: Int,
    extrasData: Int,
    filterList: List<Filter>?,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    eventTracker: AdEventTracker?,
    proxy: BannerAdapter,
    private val bidderProxy: AdCapabilities,
    private val payload: RtbAdapterPayload,
    private val tracker: UrlPrefetcher
) : ExternalBannerAdapter(
    configuration, isSupported, width, height, extrasData, filterList, appServices, taskExecutorService, eventTracker, proxy
), HbAdAdapter, RtbDataConsumerAdapter {

    /**
     * Adds the payload's price threshold as a Double only when one is set, so an unset threshold
     * gives an empty map.
     */
    override fun getRtbExtraParams(): Map<String, Any> {
        return HashMap<String, Any>().apply {
            payload.priceThreshold?.let {
                put("kvtT", it.toDouble())
            }
        }
    }

    override fun getBidders() = payload.bidders

    /**
     * Returns the map from bidderProxy.initialize; it stays empty if the block passed to the
     * shared loader never runs.
     */
    override suspend fun getRtbImpressionExtension(currentActivity: Activity): Map<String, Any> {
        var impExt: Map<String, Any> = emptyMap()

        if (bidderProxy.isSupported) {
            // The bidder is initialized through the shared loader when the bidder proxy requires it.
            AdLoadMutex.loadWithMutex(
                currentActivity,
                proxy,
                adapterId,
                AdapterInfoRegistry.getAdapterInfo(adapterId, isSupported, appServices.environment),
                appServices.environment,
                listener
            ) {
                impExt = bidderProxy.initialize(currentActivity)
            }
        } else {
            // Without support on the bidder proxy, initialization runs directly with no shared
            // loader.
            impExt = bidderProxy.initialize(currentActivity)
        }

        return impExt
    }

    override fun getCreativeApis(): CreativeApi {
        return bidderProxy.creativeApis
    }

    override fun onLoadRetry() {
        // Takes the price of the first bid, which is null when there is no bid, before the load is
        // marked complete.
        bidPrice = currentBid?.seatBid?.bid?.firstOrNull()?.price
        onLoadCompleted()
    }

    override fun startShow(activity: Activity) {
        // A bid without a token cannot render, so the show is rejected with code 7 and the parent
        // show never starts.
        if (currentBid?.token == null) {
            listener.onError(AdError2(7, "HB banner missing load data"))
            return
        }
        super.startShow(activity)
    }

    override fun createAdView(): View? {
        // The checks run in order, so the expiry check is reached only for a bid with a token; for
        // example, an expired bid that also lacks a token reports code 4, not 2.
        when {
            currentBid == null -> {
                listener.onShowError(AdErrorInfo(1, "HB banner bid is not valid."))
                return null
            }
            currentBid?.token == null -> {
                listener.onShowError(AdErrorInfo(4, "HB banner missing creative."))
                return null
            }
            currentBid?.let { it.isExpired() } == true -> {
                // Expiry goes through onShowFailed instead of the listener directly, unlike the
                // two cases above.
                onShowFailed(AdErrorInfo(2, "HB banner ad bid expiration reached."))
                return null
            }
            else -> {
                return proxy.show()
            }
        }
    }

    /**
     * The token may be null here, while a missing bid id becomes an empty string.
     */
    override fun getAdViewConfig() = CreativeRenderer.Renderer2(
        currentBid?.token,
        currentBid?.seatBid?.bid?.firstOrNull()?.ext?.bidId.orEmpty()
    )

    override fun onPresentationFinished() {
        currentBid?.let { bid ->
            tracker.prefetchUrls(bid)
        }
    }

    /**
     * Null whenever the network is not a BidAdAdapter, which makes every bid-dependent step above
     * fail or fall back.
     */
    override val currentBid: RtbBidContext?
        get() = (network as? BidAdAdapter)?.bidderInfo?.currentBid

    /**
     * With no bid, an empty map is returned instead of null.
     */
    override fun getRtbBidParams(): Map<String, String> = currentBid?.let {
        RtbBidParams(it)
    } ?: HashMap()
}
