/*
 * Connects Vungle header-bidding interstitials to the app's ad framework: it supplies bidding
 * signals, loads an ad from the winning bid's token once an activity is available, and shows that
 * ad after checking expiry and readiness. onActivityReady initializes the SDK through VungleProxy,
 * takes the last bidder entry from adInfo, and starts a load whose listener holds only a weak
 * reference back to the adapter. Listener events flow back into the adapter: a successful load
 * sets the eCPM, load and play errors are mapped to framework codes, and the end of an ad
 * schedules a new load. The bid is read lazily and cached on first access, so adInfo must already
 * be filled by then.
 */
package vungle.adapter

import android.app.Activity
import android.content.Context
import ads.execution.TaskExecutor
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.ads.rtb.SignalCollector
import app.rtb.BidAware
import app.rtb.BidCallbackParams
import app.rtb.BidResponse
import ads.base.AbstractFacebookAd
import ads.rtb.ImpressionTracker
import callbacks.FailToShowAd
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePayloadData
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.BaseAd
import ads.callbacks2.AdLoadCallbacks
import filter.AdFilter
import java.lang.ref.WeakReference
import java.util.HashMap
import kotlinx.coroutines.launch
import request.AdRequest2
import com.vungle.ads.InterstitialAd as InterstitialAd2
import com.vungle.ads.InterstitialAdListener as InterstitialAdListener2
import com.vungle.ads.VungleError

internal class VungleHbInterstitialAdapter(
    adAdapterName: String,
    adNetworkName: String,
    hasExpiry: Boolean,
    priority: Int,
    placements: Map<String, String>,
    customData: Map<String, Any>?,
    filters: List<AdFilter>?,
    private val appService: AppServices,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks,
    bidFloor: Double,
    private val impressionTracker: ImpressionTracker?
) : AbstractFacebookAd(
    adAdapterName,
    adNetworkName,
    hasExpiry,
    priority,
    filters,
    appService,
    taskExecutorService,
    adAdapterCallbackDispatcher,
    bidFloor
), SignalCollector, BidAware {

    private var ad: InterstitialAd2? = null
    private val sdkWrapper: VungleProxy = VungleProxy
    /**
     * Parsed from the constructor's placements map on first use and reused by both the init and
     * load requests.
     */
    private val adapterPlacements: VunglePlacementData by lazy { VunglePlacementData.fromMap(placements) }

    /**
     * Custom data is parsed lazily and read only by bidExtras for its price threshold.
     */
    private val payloadData2: Lazy<VunglePayloadData> =
        lazy { VunglePayloadData.fromMap(customData) }

    // Listener handed to the SDK with the last load request
    private var adListener: VungleAdListener? = null

    /**
     * The signal map is whatever bidding-token map the proxy builds for this context.
     */
    override suspend fun collectSignals(ctx: Context): Map<String, Any> {
        return sdkWrapper.buildBiddingTokenMap(ctx)
    }

    /**
     * The filter request is always marked as header bidding, with adType 1 and width and height
     * fixed at -1, and takes its ad unit id from adInfo when present.
     */
    override fun buildFilterContext(): AdRequest2 {
        val adUnitId = adInfo?.adUnits?.id
        return AdRequest2(
            placementId = placementId,
            adUnitId = adUnitId,
            ibaStatus = sdkWrapper.ibaStatus,
            isHeaderBidding = true,
            priority = priority,
            adType = 1,
            hasExpiry = hasExpiry,
            width = -1,
            height = -1,
        )
    }

    override fun onActivityReady(activity: Activity) {
        // dispatcher is force-unwrapped, so this throws if it has not been set. The SDK is
        // initialized before the bid checks, so it is set up even when no load follows.
        dispatcher!!.scope.launch {
            sdkWrapper.initializeHB(VungleLoadResult.LoadRequest(adapterPlacements, activity, hasExpiry, appService.persistenceService))
            // With no bid, or a bid without a token, the load ends early and reports NO_FILL.
            val bid = getBid() ?: run {
                handleCallback(AdError2(ErrorCode.NO_FILL, "No valid preloaded bid data"))
                return@launch
            }
            val loadData = bid.token ?: run {
                handleCallback(AdError2(ErrorCode.NO_FILL, "Missing load data"))
                return@launch
            }
            val reqData = VungleLoadResult.LoadRequest(adapterPlacements, activity, hasExpiry, appService.persistenceService)
            // The listener is also stored in adListener, so the adapter keeps its own reference to
            // it while the listener refers back only weakly.
            val listener = VungleAdListener(WeakReference(this@VungleHbInterstitialAdapter))
            this@VungleHbInterstitialAdapter.adListener = listener
            this@VungleHbInterstitialAdapter.ad = sdkWrapper.loadInterstitialAd(reqData, loadData, listener)
        }
    }

    /**
     * The checks run in a fixed order: expired bid, missing bid, missing token, then an ad that
     * cannot play. The first one that fails posts FailToShowAd on the main thread and returns. A
     * null bid passes the expiry check, because null == true is false.
     */
    override fun show(activity: Activity) {
        val bid = getBid()
        if (bid?.isExpired() == true) {
            val error = AdFailure(AdFailureReason.AD_EXPIRED, "Vungle HB interstitial ad bid expiration reached")
            dispatcher!!.executeOnMainThread(FailToShowAd(error, this))
            return
        }

        getBid() ?: run {
            val error = AdFailure(AdFailureReason.AD_NOT_READY, "Vungle HB interstitial ad is not ready.")
            dispatcher!!.executeOnMainThread(FailToShowAd(error, this))
            return
        }

        if (getBid()?.token == null) {
            // A bid without load data cannot be shown and is reported as a show failure.
            val error = AdFailure(AdFailureReason.AD_NOT_READY, "Missing load data")
            dispatcher!!.executeOnMainThread(FailToShowAd(error, this))
            return
        }

        // Before the SDK shows the ad, the adapter state is reset and the bid's impression URLs
        // are tracked, when both the URLs and a tracker are present.
        ad?.takeIf { it.canPlayAd() == true }?.run {
            scheduleReset()
            getBid()?.impressionUrls?.let { impressionTracker?.trackImpressions(it) }
            sdkWrapper.showFullscreenAd(this)
        } ?: run {
            dispatcher!!.executeOnMainThread(FailToShowAd(AdFailure(
                AdFailureReason.AD_NOT_READY,
                "Vungle HB interstitial ad is not ready"
            ), this))
        }
    }

    private fun loadAdCallback() {
        // The eCPM is the price of the first bid in seatBid, or null when any link in that chain
        // is missing.
        setEcpm(getBid()?.seatBid?.bid?.firstOrNull()?.price)
        refreshState()
    }

    fun getBid(): BidResponse? {
        return bid.value
    }

    /**
     * Being lazy, the bid fixes the last bidder on first read. For example, with bidders [A, B] it
     * is always B, even if adInfo changes later.
     */
    private val bid: Lazy<BidResponse?> = lazy { adInfo?.bidders?.lastOrNull() }
    override val bidExtras: Map<String, Double>
        get() = mapOf("price_threshold" to payloadData2.value.priceThreshold)
    override fun getCallbackParameters(): Map<String, String> {
        // When there is no bid, an empty map is returned.
        return getBid()?.let(::BidCallbackParams) ?: HashMap()
    }

    /**
     * Loading is started from onActivityReady, so this hook does nothing.
     */
    override fun performLoad() = Unit

    class VungleAdListener(private val adapter: WeakReference<VungleHbInterstitialAdapter>) : InterstitialAdListener2 {
        override fun onAdLoaded(baseAd: BaseAd) {
            adapter.get()?.loadAdCallback()
        }

        override fun onAdStart(baseAd: BaseAd) = Unit
        override fun onAdImpression(baseAd: BaseAd) {
            // An impression schedules cleanup, and a click schedules init.
            adapter.get()?.scheduleCleanup()
        }

        override fun onAdClicked(baseAd: BaseAd) {
            adapter.get()?.scheduleInit()
        }

        override fun onAdLeftApplication(baseAd: BaseAd) = Unit
        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            // For example, code 10001 maps to NO_FILL, and any unlisted code maps to OTHER. The
            // raw code is also passed on as a string.
            adapter.get()?.handleCallback(AdError2(when (adError.code) {
                6 -> ErrorCode.SDK_NOT_INITIALIZED
                10001 -> ErrorCode.NO_FILL
                10011, 10020 -> ErrorCode.SDK_NETWORK_ERROR
                else -> ErrorCode.OTHER
            }, adError.localizedMessage, adError.code?.toString(), null))
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            adapter.get()?.let {
                // Code 10010 maps to AD_NOT_READY, 304 maps to AD_EXPIRED, and any other code maps
                // to OTHER.
                val error = AdFailure(when (adError.code) {
                    10010 -> AdFailureReason.AD_NOT_READY
                    304 -> AdFailureReason.AD_EXPIRED
                    else -> AdFailureReason.OTHER
                }, adError.localizedMessage)
                it.dispatcher!!.executeOnMainThread(FailToShowAd(error, it))
            }
        }

        override fun onAdEnd(baseAd: BaseAd) {
            // When the ad ends, a new load is scheduled with true.
            adapter.get()?.scheduleLoad(true)
        }
    }
}
