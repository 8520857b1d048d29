/*
 * Adapts a BidMachine interstitial to the ad-adapter base class, using a header-bidding bid that
 * the auction has already produced. Once an activity is ready, it starts the SDK on the
 * dispatcher's coroutine scope, takes the last bidder from adInfo, records its price and creates
 * the ad from the bid's token, so loading happens there and not in performLoad. show checks bid
 * expiry, then ad expiry, then readiness, before it tracks impressions and shows the ad. SDK
 * events reach the adapter through WeakAdListener, which turns them into the base class's state
 * and callback calls.
 */
package com.ixtenix.inventory.navidad.adapters.bidmachine

import android.app.Activity
import android.content.Context
import ads.base.AbstractFacebookAd
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import expiration.hasAdExpired
import filter.AdFilter
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.utils.BMError
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.rtb.BidAware
import app.rtb.BidCallbackParams
import app.rtb.BidResponse
import app.ads.overlay.AppServices
import app.ads.rtb.SignalCollector
import ads.rtb.ImpressionTracker

internal class BidmachineHbInterstitialAdapter(
    adAdapterName: String,
    adNetworkName: String,
    hasExpiry: Boolean,
    timeoutMillis: Int,
    placements: Map<String, String>,
    payloadParameters: Map<String, Any>?,
    filters: List<AdFilter>?,
    appServices: AppServices?,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks,
    adjustedScore: Double,
    private val impressionTracker: ImpressionTracker?
) : AbstractFacebookAd(
    adAdapterName,
    adNetworkName,
    hasExpiry,
    timeoutMillis,
    filters,
    appServices,
    taskExecutorService,
    adAdapterCallbackDispatcher,
    adjustedScore,
), SignalCollector, BidAware {

    private val sdkWrapper = BidmachineHelper

    /**
     * Parsed on first read, which is when onActivityReady needs the seller id.
     */
    private val placementData: BidmachinePlacementData by lazy {
        BidmachinePlacementData.parse(placements)
    }

    /**
     * Parsed on first read of bidExtras; a null payloadParameters is passed to fromMap as it is.
     */
    private val payloadData: BidmachinePayloadData by lazy {
        BidmachinePayloadData.fromMap(payloadParameters)
    }

    override suspend fun collectSignals(context: Context): Map<String, Any> {
        return sdkWrapper.getBidParameters(context)
    }

    /**
     * Lazy, so the bid (the auction's last bidder) is looked up at most once. Every later read
     * returns that first result, including a null, and never looks for a bid again.
     */
    private val preloadedBid: BidResponse? by lazy {
        adInfo?.bidders?.lastOrNull()
    }

    /**
     * Holds the listener given to createAd, so the adapter refers to it strongly while the
     * listener refers back only weakly.
     */
    private var playAd: WeakAdListener? = null
    var interstitialAd: InterstitialAd? = null

    override fun onActivityReady(activity: Activity) {
        // dispatcher must be set before this runs, or the !! throws.
        dispatcher!!.scope.launch {
            val initParams = BidmachineInit.Params(activity, placementData.sellerId)
            sdkWrapper.initialize(initParams)
            // A missing bid and a bid without a token both end as NO_FILL through handleCallback,
            // each with its own message, and no ad is created.
            val bidData = getBidResponse()
            val loadData = bidData?.token
            if (bidData == null) {
                handleCallback(AdError2(ErrorCode.NO_FILL, "No valid preloaded bid data"))
            } else if (loadData == null) {
                handleCallback(AdError2(ErrorCode.NO_FILL, "Missing load data"))
            } else {
                // Only the first bid of the seat bid sets the price; if that list is empty,
                // setBidPrice gets null.
                val bid = bidData.seatBid.bid.firstOrNull()
                setBidPrice(bid?.price)
                val adObject = sdkWrapper.createAd(
                    activity.applicationContext,
                    loadData,
                    WeakAdListener(WeakReference(this@BidmachineHbInterstitialAdapter))
                    .also {
                        playAd = it
                    }
                )
                // The ad is created here but not yet loaded; onAdLoaded later reports readiness
                // through refreshState.
                interstitialAd = adObject
            }
        }
    }

    override fun performLoad() {
        // nothing to do here
    }

    /**
     * The checks run in order and the first match wins: if the bid has expired and the ad is also
     * not ready, the failure is AD_EXPIRED with the bid-expiration message. Every failure reaches
     * showFailed on the main thread.
     */
    override fun show(activity: Activity) {
        val failureReason = AdFailureReason.AD_EXPIRED
        val bidData = getBidResponse()
        val adData = interstitialAd
        if (bidData?.isExpired() == true) { // check if bid is expired
            val failure = AdFailure(failureReason, "Bidmachine HB rewarded ad bid expiration reached")
            dispatcher!!.executeOnMainThread { showFailed(failure) }
        } else if (hasAdExpired(adData)) {
            val failure = AdFailure(failureReason, "Bidmachine HB rewarded ad has expired.")
            dispatcher!!.executeOnMainThread { showFailed(failure) }
        } else if (adData?.canShow() == true) {
            // The reset is scheduled and the impression URLs are sent before adData.show(), as
            // soon as canShow passes, without waiting for the SDK's impression callback.
            scheduleReset()
            bidData?.impressionUrls?.let { urls ->
                impressionTracker?.trackImpressions(urls)
            }
            adData?.show()
        } else {
            val failure = AdFailure(AdFailureReason.AD_NOT_READY, "Bidmachine HB rewarded ad is not ready.")
            dispatcher!!.executeOnMainThread { showFailed(failure) }
        }
    }

    /**
     * Every call returns the same lazily found bid, or the same null.
     */
    fun getBidResponse() = preloadedBid

    /**
     * Built again on each read from the parsed payload's price threshold.
     */
    override val bidExtras get() = mapOf(
        "price_threshold" to payloadData.priceThreshold,
    )

    override fun getCallbackParameters(): Map<String, String> {
        // With no bid, the callback parameters are an empty map.
        return getBidResponse()?.let { BidCallbackParams(it) } ?: HashMap()
    }

    /**
     * The weak reference means the SDK holding this listener does not keep the adapter alive; once
     * the adapter is collected, every callback does nothing.
     */
    class WeakAdListener(private val adapterRef: WeakReference<BidmachineHbInterstitialAdapter>) : InterstitialListener {

        override fun onAdLoaded(p0: InterstitialAd) {
            adapterRef.get()?.refreshState()
        }

        override fun onAdShowFailed(p0: InterstitialAd, p1: BMError) {
            adapterRef.get()?.let { adapter ->
                val errorMessage = p1.message
                // BidMachine error codes that mean the ad can no longer be shown
                val failureReason = when (p1.code) {
                    // These three codes map to AD_EXPIRED and any other code maps to OTHER; the
                    // SDK's message is kept as the failure text.
                    111,
                    106,
                    107 -> AdFailureReason.AD_EXPIRED
                    else -> AdFailureReason.OTHER
                }
                val failure = AdFailure(failureReason, errorMessage)
                adapter.dispatcher!!.executeOnMainThread { adapter.showFailed(failure) }
            }
        }

        override fun onAdClicked(p0: InterstitialAd) {
            adapterRef.get()?.scheduleInit()
        }

        override fun onAdClosed(p0: InterstitialAd, p1: Boolean) {
            adapterRef.get()?.scheduleLoad(true)
        }

        /**
         * Expiry is not handled here; show detects it through isExpired and hasAdExpired.
         */
        override fun onAdExpired(p0: InterstitialAd) {
        }

        override fun onAdImpression(p0: InterstitialAd) {
            adapterRef.get()?.scheduleCleanup()
        }

        override fun onAdLoadFailed(p0: InterstitialAd, bmError: BMError) {
            adapterRef.get()?.let { adapter ->
                val errorMessage = bmError.message
                // map BidMachine error codes to load error codes
                val loadAdError = when (bmError.code) {
                    // Codes not listed here fall to OTHER, and the raw code is also passed on as a
                    // string; for example, code 103 gives NO_FILL with "103".
                    99 -> ErrorCode.SDK_NOT_INITIALIZED
                    100 -> ErrorCode.SDK_NETWORK_ERROR
                    102 -> ErrorCode.SDK_INTERNAL_ERROR
                    103 -> ErrorCode.NO_FILL
                    108 -> ErrorCode.SDK_INTERNAL_ERROR
                    109 -> ErrorCode.SDK_NETWORK_ERROR
                    else -> ErrorCode.OTHER
                }
                adapter.handleCallback(
                    AdError2(
                        loadAdError,
                        errorMessage,
                        "${bmError.code}",
                        null,
                    )
                )
            }
        }
    }
}
