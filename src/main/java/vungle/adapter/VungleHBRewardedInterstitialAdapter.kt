/*
 * Loads and shows a bidding rewarded ad through Vungle's interstitial ad type, driven by a
 * preloaded bid. loadAd runs on the compliance service scope. It initializes bidding through
 * VungleProxy, requires the preloaded bid and its load data, and then asks VungleProxy to load the
 * ad with that markup. presentAd checks the same bid again before showing. SDK events come back
 * through a private listener that holds the adapter weakly and turns them into base-class calls
 * such as handleCallback, markRewarded and refreshState, while the ad field is shared between the
 * load coroutine and presentAd.
 */
package vungle.adapter

import adapter.PlacementSupplier
import android.app.Activity
import android.content.Context
import ads.admob3.PlacementsSupplier
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import ads.rewarded.RewardedAdBase
import ads.rtb.ImpressionTracker
import app.ads.overlay.AppServices
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.AdError2 as AdLoadError
import app.ads.result.ErrorCode
import app.ads.rtb.SignalCollector
import app.rtb.BidAware
import app.rtb.BidCallbackParams
import app.eldania.DeferredQueryThunk
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePayloadData
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.BaseAd
import dispatch.DispatchTask
import filter.AdFilter
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import request.AdRequest2
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError

internal class VungleHBRewardedInterstitialAdapter(
    adAdapterName: String,
    adNetworkName: String,
    hasExpiry: Boolean,
    priority: Int,
    placements: Map<String, String>,
    payloadParams: Map<String, Any>?,
    filters: List<AdFilter>?,
    private val appService: AppServices,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks,
    adjustedScore: Double,
    private val impressionTracker: ImpressionTracker?,
) : RewardedAdBase(
    adAdapterName,
    adNetworkName,
    hasExpiry,
    priority,
    filters,
    appService,
    taskExecutorService,
    adAdapterCallbackDispatcher,
    adjustedScore
), SignalCollector, BidAware {

    /**
     * Set only when the load coroutine gets past both bid checks; otherwise it stays null and
     * presentAd reports not ready.
     */
    private var ad: InterstitialAd? = null
    private val adapterHelper: VungleProxy = VungleProxy
    private val adapterPlacements: VunglePlacementData by lazy(PlacementSupplier(placements, 1))
    private val payloadData: VunglePayloadData by lazy(PlacementsSupplier(payloadParams, 2))
    /**
     * Evaluated once on first access, so the load checks, presentAd, onAdLoaded's price and
     * getExtraParameters all see the same bid object, which may be null.
     */
    private val preloadedBid by lazy(DeferredQueryThunk(this, 7))

    /**
     * Bid signals come entirely from VungleProxy's token map for the given context.
     */
    override suspend fun collectSignals(context: Context): Map<String, Any?> = adapterHelper.buildBiddingTokenMap(context)

    /**
     * Width and height of -1 and a count of one fullscreen ad describe the request that filters
     * are applied to; the unit id is null when adInfo or its units are missing.
     */
    override fun buildFilterContext(): AdRequest2 = AdRequest2(null).apply {
        this.width = -1
        this.height = -1
        this.placementId = this@VungleHBRewardedInterstitialAdapter.placementId
        this.adUnitId = adInfo?.adUnits?.id
        this.priority = this@VungleHBRewardedInterstitialAdapter.priority
        this.ibaStatus = adapterHelper.ibaStatus
        this.adCount = 1
        this.fullscreen = true
        this.hasExpiry = this@VungleHBRewardedInterstitialAdapter.hasExpiry
    }

    override fun loadAd(activity: Activity) {
        appService.complianceService.scope.launch {
            val loadRequest = VungleLoadResult.LoadRequest(
                adapterPlacements,
                activity,
                hasExpiry,
                appService.persistenceService
            )
            // Initialization runs before the bid is inspected, so it happens even when the load
            // then fails for missing bid data.
            adapterHelper.initializeHB(loadRequest)
            val preloadedBidValue = preloadedBid
            if (preloadedBidValue == null) {
                // A missing bid and missing markup are both reported as NO_FILL through the load
                // path, not as a show failure, and both leave ad unset.
                handleCallback(AdLoadError(ErrorCode.NO_FILL, "No valid preloaded bid data"))
                return@launch
            }

            val adMarkupData = preloadedBidValue.loadData
            if (adMarkupData == null) {
                handleCallback(AdLoadError(ErrorCode.NO_FILL, "Missing load data"))
                return@launch
            }

            val loadRequest2 = VungleLoadResult.LoadRequest(
                adapterPlacements,
                activity,
                hasExpiry,
                appService.persistenceService
            )
            ad = adapterHelper.loadInterstitialAd(
                loadRequest2,
                adMarkupData,
                VungleHBAdListener(WeakReference(this@VungleHBRewardedInterstitialAdapter))
            )
        }
    }

    /**
     * Checks run in order, with expiry first, so an expired bid is reported as AD_EXPIRED even if
     * the ad could still play; a null bid skips the first branch because the safe call yields
     * null, not true.
     */
    override fun presentAd(activity: Activity) {
        val bidValue = preloadedBid
        when {
            // Show failures are reported through the task executor
            bidValue?.isExpired() == true -> taskExecutor.execute(DispatchTask(this, AdFailure(AdFailureReason.AD_EXPIRED, "Vungle HB rewarded interstitial ad bid expiration reached"), 22))
            bidValue == null -> taskExecutor.execute(DispatchTask(this, AdFailure(AdFailureReason.AD_NOT_READY, "Vungle HB rewarded interstitial ad is not ready."), 22))
            preloadedBid?.loadData == null -> taskExecutor.execute(DispatchTask(this, AdFailure(AdFailureReason.AD_NOT_READY, "Missing load data"), 22))
            ad?.canPlayAd() == true -> {
                // onBeforeShow and impression tracking run before the show call, and tracking
                // happens only when the bid carries tracking URLs and a tracker was supplied.
                onBeforeShow()
                preloadedBid?.trackingUrls?.let { impressionTracker?.trackImpressions(it) }
                adapterHelper.showFullscreenAd(ad)
            }
            else -> taskExecutor.execute(DispatchTask(this, AdFailure(AdFailureReason.AD_NOT_READY, "Vungle HB rewarded interstitial ad is not ready"), 22))
        }
    }

    /**
     * Loading is driven through loadAd, so this base hook does nothing.
     */
    override fun performLoad() {}

    override fun getPriceThresholdInfo(): Map<String, Double> = mapOf("price_threshold" to payloadData.priceThreshold)

    /**
     * Without a bid the caller gets an empty map rather than null.
     */
    override fun getExtraParameters(): Map<String, String> = preloadedBid?.let { BidCallbackParams(it) } ?: HashMap()

    private class VungleHBAdListener(private val adapterRef: WeakReference<VungleHBRewardedInterstitialAdapter>) : InterstitialAdListener {
        override fun onAdStart(baseAd: BaseAd) {}

        override fun onAdImpression(baseAd: BaseAd) {
            // An impression only schedules cleanup on the adapter; onAdStart and
            // onAdLeftApplication are ignored.
            adapterRef.get()?.scheduleCleanup()
        }

        override fun onAdEnd(baseAd: BaseAd) {
            // The end of the ad both marks the reward and schedules a new load, so a finished ad
            // counts as rewarded without a separate reward event.
            adapterRef.get()?.markRewarded()
            adapterRef.get()?.scheduleLoad(true)
        }

        override fun onAdClicked(baseAd: BaseAd) {
            adapterRef.get()?.scheduleInit()
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {}

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            adapterRef.get()?.let { adapter ->
                val code = adError.code
                // Vungle error codes mapped to load error codes
                val errorCode = when (code) {
                    6 -> ErrorCode.SDK_NOT_INITIALIZED
                    10001 -> ErrorCode.NO_FILL
                    10011, 10020 -> ErrorCode.SDK_NETWORK_ERROR
                    else -> ErrorCode.OTHER
                }
                // For example, Vungle code 10020 maps to SDK_NETWORK_ERROR and is passed on as the
                // string "10020" with the SDK message; codes not listed become OTHER.
                adapter.handleCallback(AdLoadError(errorCode, adError.localizedMessage, code.toString(), null))
            }
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            adapterRef.get()?.let { adapter ->
                val code = adError.code
                val reason = when (code) {
                    304 -> AdFailureReason.AD_EXPIRED
                    10010 -> AdFailureReason.AD_NOT_READY
                    else -> AdFailureReason.OTHER
                }
                // Play failures go through the task executor like presentAd's own failures: 304
                // becomes AD_EXPIRED, 10010 becomes AD_NOT_READY, and any other code becomes
                // OTHER.
                adapter.taskExecutor.execute(DispatchTask(adapter, AdFailure(reason, adError.localizedMessage), 22))
            }
        }

        override fun onAdLoaded(baseAd: BaseAd) {
            adapterRef.get()?.apply {
                // The score is the price of the first bid in the seat bid; it is null when the
                // bid, the seat bid or its bid list is missing or empty.
                val price = preloadedBid?.seatBid?.bid?.firstOrNull()?.price
                adjustedScore = price
                // refreshState follows the score update so that it sees the new price.
                refreshState()
            }
        }
    }
}
