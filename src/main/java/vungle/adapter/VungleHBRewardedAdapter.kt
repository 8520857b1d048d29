/*
 * Loads and shows a header-bidding rewarded ad through the Vungle SDK, using a bid response that
 * is resolved lazily and cached. loadAd starts a coroutine on the executor's scope. It first asks
 * VungleProxy to initialize, then reads the bid, and when the bid carries ad markup it asks the
 * proxy to load a RewardedAd from that markup. presentAd plays the ad only after checking, in
 * order, bid expiry, that a bid exists, its markup, and that the loaded ad can play. The state
 * shared between the two is fullscreenAd, written by loadAd and read by presentAd, together with
 * the cached bid. WeakAdListener turns SDK callbacks into base-class calls and error events, and
 * holds the adapter only weakly.
 */
package vungle.adapter

import android.app.Activity
import android.content.Context
import ads.admob.hb.PayloadDataFactory
import ads.admob.hb.PlacementDataFactory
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
import app.selsanix.DeferredInitializer
import app.rtb.BidAware
import app.rtb.BidCallbackParams
import app.rtb.BidResponse
import app.sqlite.AdEventTask
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePayloadData
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError
import filter.AdFilter
import kotlinx.coroutines.launch
import requests.AdRequest2
import selection.AuctionRecord
import java.lang.ref.WeakReference

class VungleHBRewardedAdapter(
    adAdapterName: String,
    adNetworkName: String,
    hasExpiry: Boolean,
    priority: Int,
    placements: Map<String, String>,
    payloadParams: Map<String, Any>?,
    adapterFilters: List<AdFilter>?,
    appService: AppServices,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks,
    adjustedScore: Double,
    private val urlTracker: ImpressionTracker?
) : RewardedAdBase(
    adAdapterName,
    adNetworkName,
    hasExpiry,
    priority,
    adapterFilters,
    appService,
    taskExecutorService,
    adAdapterCallbackDispatcher,
    adjustedScore
), SignalCollector, BidAware {
    /**
     * VungleProxy is used as a singleton object, so every instance of this adapter goes through
     * the same loader.
     */
    private val loader: VungleProxy = VungleProxy
    private val appService: AppServices
    /**
     * Placement data and payload data are each built on first access of value and then cached by
     * lazy.
     */
    private val adapterPlacements: Lazy<VunglePlacementData> =
        lazy(PlacementDataFactory(placements, 2))
    private val payloadData: Lazy<VunglePayloadData> =
        lazy(PayloadDataFactory(payloadParams, 3))
    private var fullscreenAd: RewardedAd? = null
    /**
     * The bid is resolved once on first access. Kotlin's lazy caches a null result too, so a
     * missing bid stays missing for the life of this adapter.
     */
    private val bid = lazy(DeferredInitializer(this, 7))

    init {
        this.appService = appService
    }

    fun getBidResponse(): BidResponse? = bid.value

    override suspend fun collectSignals(context: Context): Map<String, Any?> {
        return loader.buildBiddingTokenMap(context)
    }

    /**
     * Width and height are set to -1, with one ad and the header-bidding flag. adUnitId is filled
     * only when both adInfo and its adUnits are non-null; otherwise it stays null.
     */
    override fun buildFilterContext(): AdRequest2 {
        val pid = placementId
        val auction: AuctionRecord? = adInfo
        val adUnit = auction?.adUnits
        val unitId = if (auction != null && adUnit != null) adUnit.getId() else null
        val priority = priority
        val ibaStatus = loader.ibaStatus
        val expiry = hasExpiry
        val request = AdRequest2(null)
        request.width = -1
        request.height = -1
        request.placementId = pid
        request.ibaStatus = ibaStatus
        request.priority = priority
        request.adCount = 1
        request.isHeaderBidding = true
        request.hasExpiry = expiry
        request.adUnitId = unitId
        return request
    }

    /**
     * Both failure paths report NO_FILL through handleCallback and return before any SDK load
     * starts, so fullscreenAd keeps its earlier value.
     */
    override fun loadAd(activity: Activity) {
        val scope = taskExecutorService.scopeProvider.getScope()
        scope.launch {
            loader.initializeHB(
                VungleAdParams.LoadRequest(
                    adapterPlacements.value,
                    activity,
                    hasExpiry,
                    appService.getLegislationService()
                )
            )
            val bidResult = bid.value
            if (bidResult == null) {
                handleCallback(AdError2(ErrorCode.NO_FILL, "No valid preloaded bid data"))
                return@launch
            }
            val cachedData = bidResult.adMarkup
            if (cachedData == null) {
                handleCallback(AdError2(ErrorCode.NO_FILL, "Missing load data"))
                return@launch
            }
            // The listener holds only a weak reference, so the SDK does not keep the adapter
            // alive. Callbacks that arrive after the adapter has been collected are ignored by the
            // listener's null checks.
            val weakThis = WeakReference(this@VungleHBRewardedAdapter)
            // fullscreenAd is assigned inside the coroutine. A presentAd call made before this
            // line runs sees null and posts AD_NOT_READY.
            fullscreenAd = loader.loadRewardedAd(
                VungleAdParams.LoadRequest(
                    adapterPlacements.value,
                    activity,
                    hasExpiry,
                    appService.getLegislationService()
                ),
                cachedData,
                WeakAdListener(weakThis)
            )
        }
    }

    /**
     * Expiry is checked first, so an expired bid reports AD_EXPIRED even when it still has markup.
     * Each failed check posts a failure event and returns without playing.
     */
    override fun presentAd(activity: Activity) {
        val currentBid: BidResponse? = this.bid.value
        val expired = currentBid != null && currentBid.isExpired()
        if (expired) {
            val error = AdFailure(
                AdFailureReason.AD_EXPIRED,
                "Vungle HB rewarded ad bid expiration reached"
            )
            dispatcher.post(AdEventTask(this, error, 22))
            return
        }
        if (this.bid.value == null) {
            val error = AdFailure(AdFailureReason.AD_NOT_READY, "Vungle HB rewarded ad is not ready.")
            dispatcher.post(AdEventTask(this, error, 22))
            return
        }
        val currentBid2 = this.bid.value
        if (currentBid2?.adMarkup == null) {
            val error = AdFailure(AdFailureReason.AD_NOT_READY, "Missing load data")
            dispatcher.post(AdEventTask(this, error, 22))
            return
        }
        val ad: BaseAd? = fullscreenAd
        if (ad == null || !ad.canPlayAd()) {
            val e = AdFailure(AdFailureReason.AD_NOT_READY, "Vungle HB rewarded ad is not ready")
            dispatcher.post(AdEventTask(this, e, 22))
            return
        }
        // Impressions are tracked before play is called, and only when the bid has impressionUrls
        // and a tracker was supplied.
        onShowStarted()
        bid.value?.let { response ->
            response.impressionUrls?.let { urlTracker?.trackImpressions(it) }
        }
        fullscreenAd?.play()
    }

    override fun performLoad() {
    }

    /**
     * The threshold comes from the payload data and may be null.
     */
    override val priceParams: Map<String, Double?>
        get() = mapOf("price_threshold" to payloadData.value.priceThreshold)
    /**
     * Without a bid, an empty map is returned instead of callback parameters.
     */
    override val extraParameters: Map<String, String>
        get() {
            val data = bid.value
            return if (data != null) BidCallbackParams(data) else HashMap()
        }

    /**
     * Each handler looks up the adapter first and does nothing if it has been collected. The start
     * and left-application events are ignored.
     */
    class WeakAdListener(adapter: WeakReference<VungleHBRewardedAdapter>) :
        RewardedAdListener {
        private val adapterRef: WeakReference<VungleHBRewardedAdapter>

        init {
            this.adapterRef = adapter
        }

        override fun onAdStart(baseAd: BaseAd) {
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {
        }

        override fun onAdImpression(baseAd: BaseAd) {
            val ad: VungleHBRewardedAdapter? = adapterRef.get()
            if (ad != null) {
                ad.scheduleCleanup()
            }
        }

        override fun onAdLoaded(baseAd: BaseAd) {
            val ad = adapterRef.get()
            if (ad != null) {
                val responseData = ad.getBidResponse()
                val seatBid = if (responseData != null) responseData.seatBid else null
                val bid = seatBid?.getBid()
                // The score becomes the price of the first bid in the seat bid. It becomes null
                // when there is no response, no bid list, or an empty list, which replaces the
                // value given to the constructor. For example, bids priced 1.5 then 2.0 give 1.5.
                ad.adjustedScore = if (bid != null) bid.firstOrNull()?.price else null
                ad.refreshState()
            }
        }

        /**
         * Load errors map codes as follows: 6 to SDK_NOT_INITIALIZED, 10011 and 10020 to
         * SDK_NETWORK_ERROR, 10001 to NO_FILL, and any other code to OTHER. The raw code is kept
         * as a string, so 10020 is passed as "10020". A null code gives OTHER with no code string.
         */
        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            val ad: VungleHBRewardedAdapter? = adapterRef.get()
            if (ad != null) {
                val code: Int? = adError.code
                val msg = adError.localizedMessage
                if (code != null) {
                    val adError2 = AdError2(
                        when (code) {
                            6 -> {
                                ErrorCode.SDK_NOT_INITIALIZED
                            }

                            10011, 10020 -> {
                                ErrorCode.SDK_NETWORK_ERROR
                            }

                            10001 -> {
                                ErrorCode.NO_FILL
                            }

                            else -> {
                                ErrorCode.OTHER
                            }
                        }, msg,
                        code.toString(),
                        null
                    )
                    ad.handleCallback(adError2)
                } else {
                    val adError2 = AdError2(ErrorCode.OTHER, msg, null, null)
                    ad.handleCallback(adError2)
                }
            }
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            val ad: VungleHBRewardedAdapter? = adapterRef.get()
            if (ad != null) {
                val code: Int = adError.code
                val msg = adError.localizedMessage
                // Play errors map 304 to AD_EXPIRED, 10010 to AD_NOT_READY and anything else to
                // OTHER. They are posted through the dispatcher like the presentAd checks, not
                // through handleCallback.
                val r: AdFailureReason = when (code) {
                    304 -> {
                        AdFailureReason.AD_EXPIRED
                    }

                    10010 -> {
                        AdFailureReason.AD_NOT_READY
                    }

                    else -> {
                        AdFailureReason.OTHER
                    }
                }
                val error = AdFailure(r, msg)
                ad.dispatcher.post(AdEventTask(ad, error, 22))
            }
        }

        override fun onAdClicked(baseAd: BaseAd) {
            val ad: VungleHBRewardedAdapter? = adapterRef.get()
            if (ad != null) {
                ad.scheduleInit()
            }
        }

        override fun onAdRewarded(baseAd: BaseAd) {
            // The safe call leaves the reward unmarked if the adapter has already been collected.
            val adapter: RewardedAdBase? = adapterRef.get()
            adapter?.markRewarded()
        }

        override fun onAdEnd(baseAd: BaseAd) {
            // When the ad ends, the listener asks the base class to schedule another load, passing
            // true.
            val ad: RewardedAdBase? = adapterRef.get()
            ad?.scheduleLoad(true)
        }
    }
}
