/*
 * Turns a preloaded header-bidding bid into a BidMachine interstitial shown as a rewarded ad.
 * onActivityReady launches a coroutine on the dispatcher scope. It initializes the SDK, checks the
 * cached bid and its token, records the first bid price, then creates and loads the ad with a
 * listener. presentAd checks bid expiry, ad expiry and readiness in that order before tracking
 * impressions and showing. Each failure is posted to the main thread as an AdEventTask. The
 * listener sends SDK load, show, click and close events back into the base class methods.
 */
package com.ixtenix.inventory.navidad.adapters.bidmachine

import android.app.Activity
import android.content.Context
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.utils.BMError
import java.lang.ref.WeakReference
import ads.admob3.PayloadDataSupplier
import ads.admob3.PlacementDataSupplier
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import ads.rewarded.RewardedAdBase
import ads.rtb.ImpressionTracker
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.ads.rtb.SignalCollector
import app.rtb.BidAware
import app.rtb.BidCallbackParams
import app.rtb.BidResponse
import app.ads.ThunkFunction
import app.sqlite.AdEventTask
import expiration.hasAdExpired
import filter.AdFilter
import kotlinx.coroutines.launch

internal class BidmachineHbRewardedInterstitialAdapter constructor(
    adAdapterName: String,
    adNetworkName: String,
    hasExpiry: Boolean,
    timeoutMillis: Int,
    placements: Map<String, String>,
    payload: Map<String, Any>?,
    filters: List<AdFilter>?,
    appServices: AppServices?,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks,
    floorPrice: Double,
    private val rewardCallback: ImpressionTracker?
) : RewardedAdBase(
    adAdapterName,
    adNetworkName,
    hasExpiry,
    timeoutMillis,
    filters,
    appServices,
    taskExecutorService,
    adAdapterCallbackDispatcher,
    floorPrice
), SignalCollector, BidAware {

    private val helper: BidmachineHelper = BidmachineHelper
    /**
     * Stays null until the coroutine in onActivityReady has finished SDK initialization and
     * created the ad.
     */
    private var ad: InterstitialAd? = null
    /**
     * Replaced with a fresh listener every time onActivityReady reaches ad creation.
     */
    private var playAd: BidmachineAdListener? = null

    /**
     * All three are resolved on first access and cached, so onActivityReady, presentAd and the
     * parameter getters read the same values.
     */
    private val adapterPlacements: BidmachinePlacementData by lazy(PlacementDataSupplier(placements, 2) as () -> BidmachinePlacementData)
    private val payloadData: BidmachinePayloadData by lazy(PayloadDataSupplier(payload.orEmpty(), 2) as () -> BidmachinePayloadData)
    /**
     * Nullable, so onActivityReady, presentAd and getCallbackParameters each handle a missing bid
     * on their own.
     */
    private val bidData: BidResponse? by lazy(ThunkFunction(this, 4) as () -> BidResponse?)

    /**
     * Returns the helper's nested map: the bid token under "bid_token", inside a map keyed
     * "BidMachine".
     */
    override suspend fun collectSignals(context: Context): Map<String, Any> = helper.getBidParameters(context)

    override fun onActivityReady(activity: Activity) {
        // The `!!` throws if the base class has no dispatcher yet, so this must only run once one
        // is set.
        dispatcher!!.scope.launch {
            val params = BidmachineInit.Params(activity, adapterPlacements.sellerId)
            // Suspends until the SDK reports initialization, so the bid checks and ad creation
            // below always run after init.
            helper.initialize(params)

            // Copied into a local because a delegated property cannot be smart-cast after the null
            // check.
            val bidData = bidData
            if (bidData == null) {
                handleCallback(AdError2(ErrorCode.NO_FILL, "No valid preloaded bid data"))
                return@launch
            }

            val bidPayload = bidData.token
            if (bidPayload == null) {
                handleCallback(AdError2(ErrorCode.NO_FILL, "Missing load data"))
                return@launch
            }

            // Takes only the first bid's price; an empty bid list leaves adjustedScore null.
            adjustedScore = bidData.seatBid.bid.firstOrNull()?.price

            // The listener holds the adapter weakly, so SDK callbacks do nothing once the adapter
            // has been collected.
            val listener = BidmachineAdListener(adapter = WeakReference(this@BidmachineHbRewardedInterstitialAdapter))
            playAd = listener
            ad = helper.createAd(
                activity.applicationContext,
                bidPayload,
                listener
            )
        }
    }

    override fun presentAd(activity: Activity) {
        val bidExpiredFailure = AdFailure(AdFailureReason.AD_EXPIRED, "Bidmachine HB rewarded ad bid expiration reached")
        // The bid's own expiry is checked before the ad object's, so a stale bid is reported even
        // if the ad would still show.
        if (bidData?.isExpired == true) {
            dispatcher!!.executeOnMainThread(AdEventTask(this, bidExpiredFailure, 22))
            return
        }

        val failure = AdFailure(AdFailureReason.AD_EXPIRED, "Bidmachine HB rewarded ad has expired.")
        if (hasAdExpired(ad)) {
            dispatcher!!.executeOnMainThread(AdEventTask(this, failure, 22))
            return
        }

        if (ad?.canShow() == true) {
            // Runs before impressions are tracked and the ad is shown. Impressions are tracked
            // only when both impressionUrls and rewardCallback are present.
            scheduleReset()
            val bidData = bidData
            bidData?.impressionUrls?.let { impressionList ->
                rewardCallback?.trackImpressions(impressionList)
            }
            ad?.show()
        } else {
            val failure = AdFailure(AdFailureReason.AD_NOT_READY, "Bidmachine HB rewarded ad is not ready.")
            dispatcher!!.executeOnMainThread(AdEventTask(this, failure, 22))
        }
    }

    /**
     * Left empty because loading is driven entirely by onActivityReady.
     */
    override fun performLoad() {}

    private class BidmachineAdListener(private val adapter: WeakReference<BidmachineHbRewardedInterstitialAdapter>) : InterstitialListener {
        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            adapter.get()?.refreshState()
        }

        override fun onAdLoadFailed(ad: InterstitialAd, bmError: BMError) {
            adapter.get()?.handleCallback(
                AdError2(
                    when (bmError.code) {
                        // Maps SDK load error codes to ErrorCode: for example, 103 becomes
                        // NO_FILL, and any code not listed becomes OTHER. The raw code is also
                        // passed on as a string.
                        99 -> ErrorCode.SDK_NOT_INITIALIZED
                        100 -> ErrorCode.SDK_NETWORK_ERROR
                        102 -> ErrorCode.SDK_INTERNAL_ERROR
                        103 -> ErrorCode.NO_FILL
                        108 -> ErrorCode.SDK_INTERNAL_ERROR
                        109 -> ErrorCode.SDK_NETWORK_ERROR
                        else -> ErrorCode.OTHER
                    },
                    bmError.message,
                    bmError.code.toString(),
                    null
                )
            )
        }

        override fun onAdShowFailed(ad: InterstitialAd, bmError: BMError) {
            adapter.get()?.run {
                val failure = AdFailure(
                    when (bmError.code) {
                        // Codes 111, 106 and 107 are reported as AD_EXPIRED; every other code as
                        // OTHER.
                        111 -> AdFailureReason.AD_EXPIRED
                        106 -> AdFailureReason.AD_EXPIRED
                        107 -> AdFailureReason.AD_EXPIRED
                        else -> AdFailureReason.OTHER
                    },
                    bmError.message
                )
                // Posted on the main thread, like presentAd's own failures.
                dispatcher!!.executeOnMainThread(AdEventTask(this, failure, 22))
            }
        }

        override fun onAdImpression(interstitialAd: InterstitialAd) {
            adapter.get()?.scheduleCleanup()
        }

        override fun onAdExpired(interstitialAd: InterstitialAd) {

        }

        /**
         * The reward is marked only when the boolean argument reports the ad as finished. Every
         * close schedules the next load.
         */
        override fun onAdClosed(interstitialAd: InterstitialAd, b: Boolean) {
            if (b) adapter.get()?.markRewarded()
            adapter.get()?.scheduleLoad(true)
        }

        override fun onAdClicked(interstitialAd: InterstitialAd) {
            adapter.get()?.scheduleInit()
        }
    }

    override val bidExtras get() = mapOf("price_threshold" to payloadData.priceThreshold)
    /**
     * Falls back to an empty map when no bid data is cached.
     */
    override fun getCallbackParameters(): Map<String, String> = bidData?.let(::BidCallbackParams) ?: HashMap<String, String>()
}
