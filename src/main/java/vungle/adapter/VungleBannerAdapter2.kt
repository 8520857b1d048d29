/*
 * Loads a Vungle banner from a real-time bid fetched in advance and hands the banner's view to the
 * shared banner base class. loadAd starts a coroutine that first initializes header bidding
 * through the shared VungleProxy and then reads the cached bid. A missing bid or missing ad markup
 * is reported as an error; otherwise the banner is loaded from the markup. SDK events come back
 * through AdEventListener, which holds the adapter weakly and maps Vungle error codes onto the
 * app's error types. createContentView returns the stored banner view and reports AD_NOT_READY
 * when there is none.
 */
package vungle.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePayloadData
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.BaseAd
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import com.vungle.ads.BannerAd
import com.vungle.ads.BannerAdSize
import com.vungle.ads.VungleError
import com.vungle.ads.BannerAdListener
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.sqlite.AdEventTask
import app.tasks.TaskExecutor
import app.ads.overlay.AppServices
import ads.rtb.ImpressionTracker
import ads.callbacks2.AdLoadCallbacks
import banner.ads.BaseBannerAdapter
import app.rtb.BidAware
import app.rtb.BidResponse
import app.ads.rtb.SignalCollector
import filter.AdFilter
import request.AdRequest2

/**
 * Most constructor arguments go straight to BaseBannerAdapter; appService is also kept for the
 * coroutine scope and persistence service, and priceListener for impression tracking.
 */
class VungleBannerAdapter2(
    adAdapterName: String,
    adNetworkName: String,
    placements: Map<String, String>,
    payload: Map<String?, Any?>,
    hasExpiry: Boolean,
    timeoutMillis: Int,
    priority: Int,
    adjustedScore: Int,
    adapterFilters: List<AdFilter?>,
    private val appService: AppServices,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks,
    pricePrediction: Double,
    private val priceListener: ImpressionTracker?
) : BaseBannerAdapter(
    adAdapterName,
    adNetworkName,
    hasExpiry,
    timeoutMillis,
    priority,
    adjustedScore,
    adapterFilters,
    appService,
    taskExecutorService,
    adAdapterCallbackDispatcher,
    pricePrediction
), SignalCollector, BidAware {
    /**
     * Assigned once in init from VungleProxy.instance, so every adapter built this way goes
     * through the same proxy.
     */
    private val loader
            : VungleProxy
    /**
     * Set only inside loadAd's coroutine when the bid carries markup, and cleared by
     * cleanupAdapter.
     */
    private var bannerView: BannerAd? = null
    private val adapterPlacements: VunglePlacementData by lazy {
        VunglePlacementData(placements)
    }
    private val payloadData: VunglePayloadData by lazy  {
        VunglePayloadData(payload)
    }
    /**
     * getBidResponse runs on first access only, and its result, null included, is cached, so
     * repeated loads on one adapter reuse the same bid.
     */
    val rtbBid: BidResponse? by lazy  {
        getBidResponse()
    }

    init {
        this.loader = VungleProxy.instance
    }

    override suspend fun collectSignals(context: Context): Map<String?, Any?>? {
        return loader.buildBiddingTokenMap(context)
    }

    override fun cleanupAdapter() {
        bannerView = null
    }

    /**
     * Banner size is fixed at -1 and the banner and RTB flags are always set; only the count,
     * placement, priority, availability, expiry and ad unit vary.
     */
    override fun buildFilterContext(): AdRequest2 {
        val count: Int = loadCount.get()
        val currentPlacement = this.placementId
        val currentAdInfo = this.adInfo
        // The ad unit id is null when there is no adInfo or it has no adUnits.
        val createAdUnitId = if (currentAdInfo != null) currentAdInfo.adUnits?.id else null
        val currentPriority = this.priority
        val availabilityStatus = loader.availabilityStatus
        val hasExpiry = this.hasExpiry

        val request = AdRequest2(null)
        request.loadCount = count
        request.currentBannerSize = -1
        request.currentPlacement = currentPlacement
        request.availabilityStatus = availabilityStatus
        request.currentPriority = currentPriority
        request.isBannerAd = 1
        request.isRtb = true
        request.hasConfigExpired = hasExpiry
        request.createAdUnitId = createAdUnitId
        return request
    }

    override fun loadAd(activity: Activity) {
        // The count is raised before the coroutine starts, so a filter context built while the
        // load is still running already includes this attempt.
        loadCount.incrementAndGet()

        val scope = appService.coroutineScopes.scope
        scope.launch {
            // Header-bidding initialization completes in the coroutine before the bid is read
            // below.
            loader.initializeHB(
                VungleLoadResult.LoadRequest(
                    adapterPlacements,
                    activity,
                    hasExpiry,
                    appService.persistenceService
                )
            )
            val bid = rtbBid
            val adMarkup = bid?.adMarkup
            if (bid == null) {
                handleCallback(
                    AdError2(
                        ErrorCode.NO_FILL,
                        "No valid preloaded bid data"
                    )
                )
            }
            else if (adMarkup == null) {
                // A bid without payload is reported as Vungle error 10011
                val errorCode: Int = 10011
                // The code is always 10011 here, so the mapping gives SDK_NETWORK_ERROR and the
                // raw code is passed on as the string "10011".
                val errorCode1 = when (errorCode) {
                    6 -> ErrorCode.SDK_NOT_INITIALIZED
                    10001 -> ErrorCode.NO_FILL
                    10011, 10020 -> ErrorCode.SDK_NETWORK_ERROR
                    else -> ErrorCode.OTHER
                }
                handleCallback(
                    AdError2(
                        errorCode1,
                        "No valid preloaded bid data",
                        errorCode.toString(),
                        null
                    )
                )
            } else {
                // Built with the same arguments as the request passed to initializeHB.
                val request = VungleLoadResult.LoadRequest(
                    adapterPlacements, activity,
                    hasExpiry,
                    appService.persistenceService
                )

                // The listener gets only a weak reference, so the SDK holding the listener does
                // not keep this adapter alive.
                bannerView = loader.loadBanner(
                    request,
                    adMarkup, BannerAdSize.BANNER,
                    AdEventListener(WeakReference<VungleBannerAdapter2?>(this@VungleBannerAdapter2))
                )
            }
        }
    }


    override fun createContentView(): View? {
        val holder = bannerView
        if (holder != null) {
            val bid = this.rtbBid
            // Impressions are tracked only when a bid exists, and scheduleReset runs even if the
            // view later turns out to be null.
            bid?.let { priceListener?.trackImpressions(it.trackingData) }
            scheduleReset()
            val view = holder.bannerView
            if (view != null) {
                return view
            }
        }
        // Reached when no banner was loaded or its view is null; the failure is posted to the main
        // thread as an AdEventTask with code 22.
        val error = AdFailure(
            AdFailureReason.AD_NOT_READY,
            "Vungle failed to show ad. View was empty."
        )
        taskExecutorService.executeOnMainThread(AdEventTask(this, error, 22))
        return null
    }

    /**
     * A one-entry map whose price_threshold value comes from the payload data.
     */
    override fun getPriceThresholdMap(): Map<String?, Double?> {
        return hashMapOf(
            Pair<String?,Double?>(
                "price_threshold", payloadData.priceThreshold
            )
        )
    }

    /**
     * The price is taken from the first bid of the seat bid; it is null when the bid, seatBid or
     * list is absent or empty. refreshState then runs.
     */
    private fun loadAdCallback() {
        val bidResponse = rtbBid
        bidPrice = bidResponse?.seatBid?.bid?.firstOrNull()?.price
        refreshState()
    }

    class AdEventListener(private val adapterRef: WeakReference<VungleBannerAdapter2?>) :
        BannerAdListener {
        override fun onAdEnd(baseAd: BaseAd) {
            val adapter = adapterRef.get()
            // When the ad ends, a new load is scheduled with the flag true.
            adapter?.scheduleLoad(true)
        }

        override fun onAdStart(baseAd: BaseAd) {
        }

        override fun onAdClicked(baseAd: BaseAd) {
            val adapter = adapterRef.get()
            if (adapter != null) {
                adapter.performLoad()
            }
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {
        }

        override fun onAdImpression(baseAd: BaseAd) {
            adapterRef.get()?.scheduleCleanup()
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            val adapter = adapterRef.get()
            if (adapter != null) {
                val code = adError.code
                val message = adError.localizedMessage
                // For example, code 304 becomes AD_EXPIRED, 10010 becomes AD_NOT_READY, and any
                // other code becomes OTHER, with the SDK's localized message attached.
                val reason = when (code) {
                    304 -> AdFailureReason.AD_EXPIRED
                    10010 -> AdFailureReason.AD_NOT_READY
                    else -> AdFailureReason.OTHER
                }
                val error = AdFailure(reason, message)
                adapter.taskExecutorService.executeOnMainThread(AdEventTask(adapter, error, 22))
            }
        }

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            adapterRef.get()?.also { adapter ->
                val errorValue: Int? = adError.code
                val message = adError.message
                var errorCode = ErrorCode.OTHER

                // For example, code 10001 gives NO_FILL with raw code "10001", and code 7 keeps
                // OTHER with raw code "7"; when the code is null, OTHER is used and no raw code is
                // passed.
                val vungleError: AdError2 = if (errorValue != null) {
                    errorCode = when (errorValue) {
                        6 -> ErrorCode.SDK_NOT_INITIALIZED

                        10001 -> ErrorCode.NO_FILL

                        10011, 10020 -> ErrorCode.SDK_NETWORK_ERROR

                        else -> errorCode
                    }

                    // Non-null case
                    AdError2(
                        errorCode,
                        message,
                        errorValue.toString(),
                        null
                    )
                } else {
                    // Null case
                    AdError2(
                        errorCode,
                        message,
                        null,
                        null
                    )
                }
                adapter.handleCallback(vungleError)
            }
        }

        override fun onAdLoaded(baseAd: BaseAd) {
            // Records the bid price and refreshes state only while the adapter is still reachable.
            adapterRef.get()?.also { it.loadAdCallback() }
        }


    }
}
