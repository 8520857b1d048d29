package com.ixtenix.inventory.navidad.adapters.bidmachine

import android.app.Activity
import android.content.Context
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.ads.rtb.SignalCollector
import app.ixbevan.DispatchAction
import app.rtb.BidAware
import app.rtb.BidCallbackParams
import app.rtb.BidResponse
import app.sqlite.AdEventTask
import ads.admob.hb.PlacementDataFactory2
import ads.admob3.PlacementDataFactory
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import ads.rewarded.RewardedAdBase
import ads.rtb.ImpressionTracker
import filter.AdFilter
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedListener
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.utils.BMError
import java.lang.ref.WeakReference
import java.util.HashMap
import kotlinx.coroutines.launch
import zv.j0_2
import zv.x_2

/**
 * Rewarded adapter that shows a BidMachine ad built from a preloaded header-bidding bid rather
 * than from its own request; the load starts in onActivityReady, presentAd only shows what that
 * load produced, and SDK events come back through RewardedAdListener.
 */
class BidmachineHbRewardedAdapter(
    adAdapterName: String,
    adNetworkName: String,
    hasExpiry: Boolean,
    priority: Int,
    placements: Map<String, String>,
    payload: Map<String, Any>?,
    adFilters: List<AdFilter>?,
    activityProvider: AppServices?,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks,
    score: Double,
    private val rewardCallback: ImpressionTracker?
) : RewardedAdBase(
    adAdapterName,
    adNetworkName,
    hasExpiry,
    priority,
    adFilters,
    activityProvider,
    taskExecutorService,
    adAdapterCallbackDispatcher,
    score
), SignalCollector, BidAware {

    private val loader = BidmachineHelper
    private val adapterPlacements: BidmachinePlacementData by lazy(PlacementDataFactory2(placements, 2))
    private val payloadData: BidmachinePayloadData by lazy(PlacementDataFactory(payload, 3))
    /**
     * Lazy, so the bid is fetched on first access and then cached; a null result is cached too, so
     * later calls return null again.
     */
    private val preloadedBid: BidResponse? by lazy(DispatchAction(this, 8))
    private var rewardedAd: RewardedAd? = null
    /**
     * Holds the current listener on the adapter as well as on the ad; each activity-driven load
     * replaces it with a new one.
     */
    private var playAd: RewardedAdListener? = null

    override suspend fun collectSignals(context: Context): Map<String, Any> {
        return loader.getBidParameters(context)
    }

    /**
     * Loading is started from onActivityReady, because the SDK needs an activity for
     * initialization and the ad needs its application context.
     */
    override fun performLoad() {
        // Not needed
    }

    override fun onActivityReady(activity: Activity) {
        // Steps run in order: initialize the SDK with the seller id, check the bid, then build and
        // load the ad; a missing bid or payload reports NO_FILL through handleCallback and returns
        // before any ad is created, leaving rewardedAd null.
        taskExecutorService.coroutineScopeProvider.scope.launch {
            // Initialize BidMachine
            val server = BidmachineInit.Params(activity, adapterPlacements.sellerId)
            loader.initialize(server)

            // Get the bid to load
            val bid = getPreloadedBid()
            if (bid == null) {
                val adError = AdError2(ErrorCode.NO_FILL, "No valid preloaded bid data")
                handleCallback(adError)
                return@launch
            }

            val payloadData = bid.bidPayload
            if (payloadData == null) {
                val adError = AdError2(ErrorCode.NO_FILL, "Missing load data")
                handleCallback(adError)
                return@launch
            }

            // update the score
            adjustedScore = x_2.K(bid.seatBid.bid)?.price

            val ctx = activity.applicationContext
            // The listener holds the adapter weakly, so once the adapter is collected, SDK
            // callbacks find null and do nothing.
            val adListener = RewardedAdListener(WeakReference(this@BidmachineHbRewardedAdapter))
            playAd = adListener
            val ad = RewardedAd(ctx)
            ad.setListener(adListener)
            ad.load(RewardedRequest.Builder().setBidPayload(payloadData).build())
            // Assigned only after load() is called; a presentAd before this point sees a null ad.
            rewardedAd = ad
        }
    }

    override fun presentAd(activity: Activity) {
        // Checks run in a fixed order: bid expiry, then ad expiry or destruction, then readiness;
        // each failure dispatches an AdFailure on the main thread and returns without showing.
        val bid = getPreloadedBid()
        if (bid?.isExpired() == true) {
            val adError = AdFailure(
                AdFailureReason.AD_EXPIRED,
                "Bidmachine HB rewarded ad bid expiration reached"
            )
            dispatcher.executeOnMainThread(AdEventTask(this, adError, 22))
            return
        }

        // Because of `!= false`, a null rewardedAd also takes this branch, so an ad that was never
        // created is reported as AD_EXPIRED, not AD_NOT_READY.
        if (rewardedAd?.isExpired() != false || rewardedAd?.isDestroyed() != false) {
            val adError = AdFailure(
                AdFailureReason.AD_EXPIRED,
                "Bidmachine HB rewarded ad has expired."
            )
            dispatcher.executeOnMainThread(AdEventTask(this, adError, 22))
            return
        }

        if (rewardedAd?.canShow() == true) {
            // Show start is signalled and impressions are tracked before show() is called.
            onShowStarted()
            getPreloadedBid()?.impressionTrackingUrls?.let {
                rewardCallback?.trackImpressions(it)
            }
            rewardedAd?.show()
            return
        } else {
            val adError = AdFailure(
                AdFailureReason.AD_NOT_READY,
                "Bidmachine HB rewarded ad is not ready."
            )
            dispatcher.executeOnMainThread(AdEventTask(this, adError, 22))
        }
    }

    private fun getPreloadedBid() = preloadedBid

    /**
     * Read through the lazy payload data on each access, so the first access parses the payload.
     */
    override val numericParameters: Map<String, Double>
        get() = j0_2.i(
            "price_threshold" to payloadData.priceThreshold
        )

    /**
     * Without a preloaded bid this is an empty map rather than null.
     */
    override val extraParameters: Map<String, String>
        get() = getPreloadedBid()?.let { BidCallbackParams(it) } ?: HashMap<String, String>()

    private class RewardedAdListener(
        private val adapter: WeakReference<BidmachineHbRewardedAdapter?>
    ) : RewardedListener {

        // Set by onAdRewarded and read in onAdClosed; it is never reset, but each load gets a
        // fresh listener.
        private var rewarded = false

        override fun onAdLoaded(ad: RewardedAd) {
            adapter.get()?.refreshState()
        }

        override fun onAdLoadFailed(ad: RewardedAd, bmError: BMError) {
            adapter.get()?.let {
                val bmErrorMessage = bmError.message
                val bmErrorCode = bmError.code
                // SDK codes map to local error codes; for example 109 gives SDK_NETWORK_ERROR and
                // an unlisted code such as 101 gives OTHER, while the raw code is kept as a
                // string.
                val adError = AdError2(
                    when (bmErrorCode) {
                        99 -> ErrorCode.SDK_NOT_INITIALIZED
                        100 -> ErrorCode.SDK_NETWORK_ERROR
                        103 -> ErrorCode.NO_FILL
                        102, 108 -> ErrorCode.SDK_INTERNAL_ERROR
                        109 -> ErrorCode.SDK_NETWORK_ERROR
                        else -> ErrorCode.OTHER
                    },
                    bmErrorMessage,
                    bmErrorCode.toString(),
                    null
                )
                it.handleCallback(adError)
            }
        }

        override fun onAdImpression(ad: RewardedAd) {
            adapter.get()?.scheduleCleanup()
        }

        override fun onAdRewarded(ad: RewardedAd) {
            rewarded = true
        }

        override fun onAdClicked(ad: RewardedAd) {
            adapter.get()?.scheduleInit()
        }

        override fun onAdShowFailed(ad: RewardedAd, bmError: BMError) {
            adapter.get()?.let {
                val bmErrorMessage = bmError.message
                val bmErrorCode = bmError.code
                val adError = AdFailure(
                    when (bmErrorCode) {
                        // Codes 106, 107 and 111 are reported as expiry; any other code becomes
                        // OTHER.
                        106, 107, 111 -> AdFailureReason.AD_EXPIRED
                        else -> AdFailureReason.OTHER
                    },
                    bmErrorMessage
                )
                it.dispatcher.executeOnMainThread(AdEventTask(it, adError, 22))
            }
        }

        override fun onAdExpired(ad: RewardedAd) {
            // Not implemented
        }

        override fun onAdClosed(ad: RewardedAd, finished: Boolean) {
            // Rewarded is marked only if onAdRewarded fired before closing, and the same flag is
            // passed as activityAvailable to the next scheduled load.
            if (rewarded) adapter.get()?.markRewarded()
            adapter.get()?.scheduleLoadWith(rwt = true, activityAvailable = rewarded)
        }
    }
}
