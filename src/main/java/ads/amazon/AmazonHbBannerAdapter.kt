/*
 * Adapts Amazon banner header bidding to the base banner adapter, in one of two modes chosen by
 * factoryImpl. In HB_RENDERER mode, onActivityReady renders the markup of the cached auction bid
 * into a DTBAdView. createContentView then returns that view once the bid passes its validity,
 * expiry and readiness checks, and fires impression URLs on the first render. In the other mode,
 * onActivityReady launches a DTBAdRequest, and its callback stores price and bid info through
 * AmazonHbProxy.setBidParams, which collectSignals reads back. The nested callbacks hold the
 * adapter weakly and route SDK events into handleCallback, refreshState and the base scheduling
 * methods.
 */
package ads.amazon

import android.app.Activity
import android.content.Context
import android.view.View
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import ads.admob3.PlacementDataFactory
import ads.admob.hb.PlacementDataFactory2
import ads.callbacks2.AdLoadCallbacks
import request.AdRequest2
import ads.rtb.ImpressionTracker
import ads.types.AdType
import ads.size.BannerSize2
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.ads.rtb.SignalCollector
import ad.adapters.IbaStatus
import app.rtb.BidAware
import app.rtb.BidResponse
import app.sqlite.AdEventTask
import banner.ads.BaseBannerAdapter
import filter.AdFilter
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdBannerListener
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdView
import com.amazon.device.ads.SDKUtilities
import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonHbPayloadData
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

internal class AmazonHbBannerAdapter(
    adProviderId: String,
    adNetworkName: String,
    hasExpiry: Boolean,
    priority: Int,
    sortOrder: Int,
    maxAttempts: Int,
    placements: Map<String, String>,
    payload: Map<String, Any>,
    adapterFilters: List<AdFilter>,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks,
    bidFloor: Double,
    private val impressionTracking: ImpressionTracker,
    private val factoryImpl: AdRequestType
) : BaseBannerAdapter(
    adProviderId,
    adNetworkName,
    hasExpiry,
    priority,
    sortOrder,
    maxAttempts,
    adapterFilters,
    appServices,
    taskExecutorService,
    adAdapterCallbackDispatcher,
    bidFloor
), SignalCollector, BidAware {

    /**
     * Parsed from the placements map on first access and only read in the non-renderer path. The
     * `as` cast throws ClassCastException if the factory yields another type.
     */
    private val placementData: AmazonPlacementData by lazy {
        PlacementDataFactory2(placements, 1)() as AmazonPlacementData
    }

    /**
     * Parsed lazily from the payload map, and only read by bidExtras.
     */
    private val payloadData: AmazonHbPayloadData by lazy {
        PlacementDataFactory(payload, 2)() as AmazonHbPayloadData
    }

    /**
     * Resolved once on first access and cached, so bids the auction hands on after that point are
     * never seen by this adapter instance. The last of the auction's bids valid for the adapter's
     * provider id: the lookup of the merged group app/felis/main/PairCallback case 1 (its form
     * here, AwesomeAdapters.getBid(adProviderId, BANNER), is in no file and the group is out of
     * the build), run here.
     */
    private val bidData: BidResponse? by lazy {
        adInfo?.bidders?.lastOrNull { it.isValidFor(adProviderId, this) }
    }

    /**
     * Set only in renderer mode, right after fetchAd returns, so it is non-null while the markup
     * may still be loading.
     */
    private var adView: DTBAdView? = null
    /**
     * Makes impression URLs go out once per adapter instance. After the first render,
     * trackImpressions receives null.
     */
    private var rendered: Boolean = false

    /**
     * Reads the BANNER parameters that BannerLoadCallback stores and that createContentView resets
     * to null after a render.
     */
    override suspend fun collectSignals(context: Context): Map<String, Any> {
        return AmazonHbProxy.getBidParams(AdType.BANNER)
    }

    /**
     * Builds the request that adapter filters evaluate. It asks for one enabled ad with IBA status
     * unset, and copies placement, ad unit id, priority and expiry from this adapter.
     */
    override fun buildFilterContext(): AdRequest2 {
        return AdRequest2().apply {
            width = -1
            height = -1
            placementId = this@AmazonHbBannerAdapter.placementId
            adUnitId = this@AmazonHbBannerAdapter.adInfo?.adUnits?.id
            ibaStatus = IbaStatus.IBA_NOT_SET
            priority = this@AmazonHbBannerAdapter.priority
            adCount = 1
            enabled = true
            hasExpiry = this@AmazonHbBannerAdapter.hasExpiry
        }
    }

    override fun onActivityReady(activity: Activity) {
        // Renderer mode sends no bid request of its own. It renders the adm markup of the bid
        // cached in bidData, and either a missing bid or a bid without markup ends in NO_FILL.
        if (factoryImpl == AdRequestType.HB_RENDERER) {
            val bidResponse: BidResponse? = getBid()
            when {
                bidResponse != null -> {
                    val payload = bidResponse.adm
                    if (payload != null) {
                        // The listener gets only a weak reference, and its onAdLoaded calls
                        // loadAdCallback.
                        val bannerAdView = DTBAdView(activity, BannerAdListener2(WeakReference(this)))
                        bannerAdView.fetchAd(payload)
                        adView = bannerAdView
                    } else {
                        handleCallback(AdError2(ErrorCode.NO_FILL, "Amazon banner pre-loader didn't load an ad."))
                    }
                }
                else -> {
                    handleCallback(AdError2(ErrorCode.NO_FILL, "No valid preloaded bid data"))
                }
            }
        } else {
            // The request count rises before the coroutine starts. The `!!` throws
            // NullPointerException if dispatcher is null at this point.
            requestCount.incrementAndGet()
            val scope = dispatcher!!.scope
            scope.launch {
                // Proxy initialisation finishes inside the coroutine before the request is built.
                // The slot size comes from BannerSize2.NORMAL and the placement's APS slot uuid.
                AmazonHbProxy.init(placementData.appKey, activity)
                val adRequest = DTBAdRequest()
                adRequest.setSizes(DTBAdSize(
                    BannerSize2.NORMAL.width,
                    BannerSize2.NORMAL.height,
                    placementData.apsSlotUuid
                ))
                // A successful load never reaches handleCallback. The callback only stores bid
                // params for the next signal collection and refreshes state.
                adRequest.loadAd(BannerLoadCallback(WeakReference(this@AmazonHbBannerAdapter)))
            }
        }
    }

    /**
     * All loading starts from onActivityReady.
     */
    override fun performLoad() {

    }

    /**
     * Checks run in order: bid invalid, then bid expired, then no view. Each failure posts an
     * AdEventTask to the main thread and returns null. For example, a valid but expired bid falls
     * to the second branch with AD_EXPIRED. The non-renderer mode always returns null.
     */
    override fun createContentView(): View? {
        val ad: View?
        if (factoryImpl == AdRequestType.HB_RENDERER) {
            val bidders: List<BidResponse>? = adInfo?.bidders
            // The cached bid for this adapter's provider id is treated as the winning bid. A missing
            // bid skips the validity check.
            val winningBid: BidResponse? = getBid()
            val winner: BidResponse? = winningBid
            when {
                (winner?.isValidFor(adUnitName, this)) == false -> {
                    dispatcher!!.executeOnMainThread(
                        AdEventTask(
                            this,
                            AdFailure(AdFailureReason.AD_EXPIRED, "Amazon HB banner bid is not valid."),
                            22
                        )
                    )
                    ad = null
                }
                getBid()?.isExpired() == true -> {
                    dispatcher!!.executeOnMainThread(
                        AdEventTask(
                            this,
                            AdFailure(AdFailureReason.AD_EXPIRED, "Amazon HB banner ad bid expiration reached."),
                            22
                        )
                    )
                    ad = null
                }
                adView == null -> {
                    dispatcher!!.executeOnMainThread(
                        AdEventTask(
                            this,
                            AdFailure(AdFailureReason.AD_INCOMPLETE, "Amazon HB banner ad not ready, renderer didn't load."),
                            22
                        )
                    )
                    ad = null
                }
                factoryImpl == AdRequestType.HB_RENDERER -> {
                    ad = adView
                    ad?.let {
                        // A successful render schedules a reset, tracks impressions, marks the
                        // adapter rendered and passes null to setBidParams for BANNER.
                        scheduleReset()
                        var impressionUrls: List<String>? = null
                        val bidResponse = getBid()
                        // Example: on the first call with a cached bid, its impression URLs are
                        // tracked and rendered becomes true. A second call passes null to
                        // trackImpressions.
                        if (bidResponse != null && !rendered) {
                            impressionUrls = bidResponse.impressionUrls
                        }
                        impressionTracking.trackImpressions(impressionUrls)
                        rendered = true
                        AmazonHbProxy.setBidParams(AdType.BANNER, null)
                    }
                }
                else -> {
                    ad = null
                    dispatcher!!.executeOnMainThread(
                        AdEventTask(
                            this,
                            AdFailure(AdFailureReason.AD_NOT_READY, "Amazon HB banner ad is not ready"),
                            22
                        )
                    )
                }
            }
        } else {
            ad = null
        }
        return ad
    }

    /**
     * Returns the lazily cached bidData, so every call in this instance sees the same bid.
     */
    private fun getBid(): BidResponse? {
        return bidData
    }

    private fun loadAdCallback() {
        // Takes the price of the first bid in the cached bid's seatBid, or null if any link is
        // missing. refreshState runs afterwards so it sees the new score.
        adjustedScore = getBid()?.seatBid?.bid?.firstOrNull()?.price
        refreshState()
    }

    /**
     * A new map is built on every read, holding one entry with the payload's price threshold.
     */
    override val bidExtras: Map<String, Double>
        get() = mutableMapOf<String, Double>(
            Pair(
                "price_threshold",
                payloadData.priceThreshold
            )
        )

    class BannerLoadCallback(private val adapter: WeakReference<AmazonHbBannerAdapter?>) :
        DTBAdCallback {

        // The status code is the SDK error code name, lowercased, with underscores turned into
        // hyphens. For example, NO_FILL becomes "no-fill". The code is stored even when the
        // adapter has already been collected.
        override fun onFailure(error: AdError) {
            AmazonHbProxy.setBidParams(
                AdType.BANNER, mapOf(
                    Pair(
                        "statusCode",
                        error.code.name.lowercase().replace("_", "-")
                    )
                )
            )

            // If the weak reference is cleared, the error is recorded in the proxy but no callback
            // is made.
            val adapter = this.adapter.get()
            adapter?.handleCallback(AmazonErrorMapper().mapError(error.code.name, error.message))
        }

        // Stores the SDK's price point and bid info under BANNER for later signal collection, and
        // only refreshes state rather than reporting a load.
        override fun onSuccess(response: DTBAdResponse) {
            AmazonHbProxy.setBidParams(
                AdType.BANNER, mapOf(
                    Pair(
                        "priceSlot",
                        SDKUtilities.getPricePoint(response)
                    ),
                    Pair(
                        "payload",
                        SDKUtilities.getBidInfo(response)
                    )
                )
            )
            adapter.get()?.refreshState()
        }
    }

    class BannerAdListener2(private val adapter: WeakReference<AmazonHbBannerAdapter?>) :
        DTBAdBannerListener {
        /**
         * Fires when the renderer has finished with the bid markup, and sets the adjusted score
         * from the cached bid.
         */
        override fun onAdLoaded(adView: View?) {
            adapter.get()?.loadAdCallback()
        }

        /**
         * The SDK gives no error detail here, so the mapper receives a null code.
         */
        override fun onAdFailed(adView: View?) {
            val adapter = this.adapter.get()
            adapter?.handleCallback(AmazonErrorMapper().mapError(null, "Banner failed to load, no additional info given."))
        }

        /**
         * Each SDK event maps to one base scheduling call: an impression to cleanup, a close to a
         * load with true, and a click to init.
         */
        override fun onImpressionFired(adView: View?) {
            adapter.get()?.scheduleCleanup()
        }

        override fun onAdOpen(adView: View?) {}

        override fun onAdClosed(adView: View?) {
            adapter.get()?.scheduleLoad(true)
        }

        override fun onAdClicked(adView: View?) {
            adapter.get()?.scheduleInit()
        }

        override fun onAdLeftApplication(adView: View?) {}
    }
}
