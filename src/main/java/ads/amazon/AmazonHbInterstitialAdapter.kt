/*
 * Adapts Amazon's interstitial SDK to the ad framework in one of two modes chosen by factoryImpl.
 * For HB_RENDERER, onActivityReady takes the markup token from the last preloaded bidder and has a
 * DTBAdInterstitial fetch it. InterstitialListener2 then relays load, click, impression, close and
 * failure events back to the adapter, and show plays the ad after checking the bid. For any other
 * type, onActivityReady requests a bid, and BidCallback stores its price point and bid info, or a
 * status code, in AmazonHbProxy under the interstitial type, where collectSignals reads them back.
 * Both callback classes hold the adapter weakly, so events arriving after it is collected are
 * dropped.
 */
package ads.amazon

import android.app.Activity
import android.content.Context
import android.view.View
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.ads.rtb.SignalCollector
import app.rtb.BidAware
import app.rtb.BidResponse
import ads.base.AbstractFacebookAd
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import ads.rtb.ImpressionTracker
import ad.adapters.IbaStatus
import adtype.AdType
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdInterstitial
import com.amazon.device.ads.DTBAdInterstitialListener
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.SDKUtilities
import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonHbPayloadData
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData
import filter.AdFilter
import kotlinx.coroutines.launch
import request.AdRequest2
import java.lang.ref.WeakReference

internal class AmazonHbInterstitialAdapter(
    adAdapterName: String,
    adNetworkName: String,
    enabled: Boolean,
    priority: Int,
    placements: Map<String, String>,
    payload: Map<String, Any?>,
    adapterFilters: List<AdFilter>,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks,
    floor: Double,
    private val bidTracker: ImpressionTracker?,
    val portrait: Boolean,
    private val factoryImpl: AdRequestType
) : AbstractFacebookAd(
    adAdapterName, adNetworkName, enabled, priority, adapterFilters, appServices, taskExecutorService,
    adAdapterCallbackDispatcher, floor
), SignalCollector,
    BidAware {
    /**
     * Parsed from the constructor's raw placement map on first access rather than at construction;
     * the lambda captures the constructor parameter of the same name.
     */
    private val placements: AmazonPlacementData by lazy {
        AmazonPlacementData.fromMap(placements)
    }

    /**
     * Parsed the same lazy way from the raw payload map, and read only by bidExtras.
     */
    private val payload: AmazonHbPayloadData by lazy {
        AmazonHbPayloadData.fromMap(payload)
    }

    /**
     * Set only in the HB_RENDERER path of onActivityReady, after fetchAd is called; show treats
     * null as a renderer that never loaded.
     */
    private var interstitialAd: DTBAdInterstitial? = null

    /**
     * Computed once from adInfo's last bidder and then cached, so bidders added to adInfo later
     * are not seen here. show re-reads adInfo for its validity check but uses this cached value
     * for the expiry check and impression tracking.
     */
    val preloadedBid: BidResponse? by lazy { adInfo?.bidders?.lastOrNull() }

    internal class BidCallback(@JvmField val adapterRef: WeakReference<AmazonHbInterstitialAdapter>) :
        DTBAdCallback {
        /**
         * Stores the SDK's price point and bid info under the interstitial type for
         * collectSignals, then refreshes the adapter if it is still alive.
         */
        override fun onSuccess(response: DTBAdResponse) {
            val priceSlot = SDKUtilities.getPricePoint(response)
            val payloadData = SDKUtilities.getBidInfo(response)
            AmazonHbProxy.setBidParams(
                AdType.INTERSTITIAL, mapOf(
                    Pair("priceSlot", priceSlot),
                    Pair("payload", payloadData)
                )
            )
            adapterRef.get()?.refreshState()
        }

        override fun onFailure(error: AdError) {
            // The status code is the error code's name lowercased with underscores turned into
            // hyphens, so NO_FILL becomes "no-fill".
            AmazonHbProxy.setBidParams(
                AdType.INTERSTITIAL, mapOf(
                    Pair(
                        "statusCode",
                        error.code.name.lowercase().replace("_", "-")
                    )
                )
            )
            adapterRef.get()?.handleCallback(
                AmazonErrorMapper()
                    .mapError(error.code.name, error.message)
            )
        }
    }

    internal class InterstitialListener2(@JvmField val adapterRef: WeakReference<AmazonHbInterstitialAdapter>) :
        DTBAdInterstitialListener {
        /**
         * Callback when an interstitial was clicked.
         *
         * @param interstitialView The ad interstitial object.
         */
        override fun onAdClicked(interstitialView: View?) {
            adapterRef.get()?.scheduleInit()
        }

        override fun onImpressionFired(view: View?) {
            adapterRef.get()?.scheduleCleanup()
        }

        /**
         * Callback when an interstitial was closed.
         *
         * @param interstitialView The ad interstitial object.
         */
        override fun onAdClosed(interstitialView: View?) {
            adapterRef.get()?.scheduleLoad(true)
        }

        /**
         * Callback when an interstitial failed to load.
         *
         * @param interstitialView The ad interstitial object.
         */
        override fun onAdFailed(interstitialView: View?) {
            adapterRef.get()?.handleCallback(
                AmazonErrorMapper().mapError(
                    null,
                    "Interstitial failed to load, no additional info given."
                )
            )
        }

        /**
         * Callback when an interstitial was loaded.
         *
         * @param interstitialView The ad interstitial object.
         */
        override fun onAdLoaded(interstitialView: View?) {
            adapterRef.get()?.loadAdCallback()
        }

        /**
         * Callback when an interstitial was opened.
         *
         * @param view The ad interstitial object.
         */
        override fun onAdOpen(view: View?) {
            // NO-OP.
        }

        /**
         * Callback when a user is about to leave an application.
         *
         * @param view The ad interstitial object.
         */
        override fun onAdLeftApplication(view: View?) {
            // NO-OP.
        }
    }

    override fun performLoad() {
        //no operation
    }

    /**
     * In HB_RENDERER mode, a missing preloaded bid and a bid without a token are both reported as
     * NO_FILL, with different messages, and nothing is fetched.
     */
    override fun onActivityReady(activity: Activity) {
        when (factoryImpl) {
            AdRequestType.HB_RENDERER -> {
                val errorCode = ErrorCode.NO_FILL
                val preloadedBidData = preloadedBid
                if (preloadedBidData == null) {
                    val typedErrorMessage = "No valid preloaded bid data."
                    handleCallback(AdError2(errorCode, typedErrorMessage))
                } else {
                    val html = preloadedBidData.token
                    if (html == null) {
                        val typedErrorMessage = "Amazon interstitial pre-loader didn't load an ad."
                        handleCallback(AdError2(errorCode, typedErrorMessage))
                    } else {
                        val interstitial = DTBAdInterstitial(activity, InterstitialListener2(WeakReference(this)))
                        interstitial.fetchAd(html)
                        interstitialAd = interstitial
                    }
                }
            }

            else -> {
                // Needs dispatcher to be set, since !! throws otherwise. The SDK is initialised
                // with the app key before the request is built, and the result arrives through
                // BidCallback rather than from this method.
                dispatcher!!.scope.launch {
                    AmazonHbProxy.init(placements.appKey, activity)
                    val adSlotUuid = placements.apsSlotUuid
                    val bidCallback = BidCallback(WeakReference(this@AmazonHbInterstitialAdapter))
                    val dtbAdRequest = DTBAdRequest()
                    // Portrait requests a fixed 320 by 480 size; landscape uses the SDK's
                    // interstitial size for the same slot UUID.
                    if (portrait) {
                        dtbAdRequest.setSizes(DTBAdSize(320, 480, adSlotUuid))
                    } else {
                        val interstitialDTBAdSize = DTBAdSize.DTBInterstitialAdSize(adSlotUuid)
                        dtbAdRequest.setSizes(interstitialDTBAdSize)
                    }
                    dtbAdRequest.loadAd(bidCallback)
                }
            }
        }
    }

    /**
     * Checks run in order: bid validity, then expiry, then renderer presence. Each failure is
     * posted and stops the show. Types other than HB_RENDERER never show anything and fail as not
     * ready.
     */
    override fun show(activity: Activity?) {
        when (factoryImpl) {
            AdRequestType.HB_RENDERER -> {
                val bidResponse = adInfo?.bidders?.lastOrNull()
                // A null bidder skips this check, so the show fails here only when a bid exists
                // and isValidFor rejects it.
                if (bidResponse != null && !bidResponse.isValidFor(adUnitName, this)) {
                    val error = AdFailure(
                        AdFailureReason.AD_EXPIRED,
                        "Amazon HB interstitial bid is not valid."
                    )
                    dispatcher!!.executeOnMainThread { showFailed(error) }
                } else {
                    val bidData = preloadedBid
                    if (bidData != null && bidData.isExpired()) {
                        val typedError = AdFailure(
                            AdFailureReason.AD_EXPIRED,
                            "Amazon HB interstitial ad bid expiration reached."
                        )
                        dispatcher!!.executeOnMainThread { showFailed(typedError) }
                    } else {
                        // apply returns the interstitial itself, so the run branch below is
                        // reached only when no renderer was created in onActivityReady.
                        interstitialAd?.apply {
                            if (factoryImpl == AdRequestType.HB_RENDERER) {
                                // Before the ad is shown, scheduleReset is called and the cached
                                // bid's impression URLs go to bidTracker, if one was supplied.
                                scheduleReset()
                                preloadedBid?.let {
                                    bidTracker?.trackImpressions(it.impressionUrls)
                                }
                                show()
                                // After showing, AmazonHbProxy is handed null for the interstitial
                                // bid params that BidCallback set and collectSignals reads.
                                AmazonHbProxy.setBidParams(AdType.INTERSTITIAL, null)
                            } else {
                                val typedError = AdFailure(
                                    AdFailureReason.AD_NOT_READY,
                                    "Amazon HB interstitial ad is not ready"
                                )
                                dispatcher!!.executeOnMainThread { showFailed(typedError) }
                            }
                        } ?: run {
                            val typedError = AdFailure(
                                AdFailureReason.AD_INCOMPLETE,
                                "Amazon HB interstitial ad not ready, renderer didn't load."
                            )
                            dispatcher!!.executeOnMainThread { showFailed(typedError) }
                        }
                    }
                }
            }
            else -> {
                val typedError = AdFailure(
                    AdFailureReason.AD_NOT_READY,
                    "Amazon HB interstitial ad is not ready"
                )
                dispatcher!!.executeOnMainThread { showFailed(typedError) }
            }
        }
    }

    /**
     * Uses the first seat bid's price from the cached preloaded bid as the adjusted score; any
     * missing link in that chain leaves the score null before the state refresh.
     */
    private fun loadAdCallback() {
        val price = preloadedBid?.seatBid?.bid?.firstOrNull()?.price
        adjustedScore = price
        this.refreshState()
    }

    override val bidExtras: Map<String, Double>
        get() {
            return mapOf(
                "price_threshold" to payload.priceThreshold
            )
        }

    /**
     * Returns the interstitial params held in AmazonHbProxy, which BidCallback fills and show sets
     * to null after display.
     */
    override suspend fun collectSignals(appContext: Context): Map<String, Any?> {
        return AmazonHbProxy.getBidParams(AdType.INTERSTITIAL)
    }

    /**
     * Builds a new filter request on each call from the adapter's current placement id, ad unit
     * id, priority and expiry flag. Both size fields are fixed at -1 and the IBA status is left
     * unset. The request is always enabled, with an impression lock of 1.
     */
    override fun buildFilterContext(): AdRequest2 {
        val fillId = IbaStatus.IBA_NOT_SET
        val placementId = this.placementId
        val adIdentifier = adInfo?.adUnits?.id
        val priorityValue = this.priority
        val expiryFlag = this.hasExpiry

        return AdRequest2(null).apply {
            width = -1
            height = -1
            ibaStatus = fillId
            adProviderId = placementId
            adUnitId = adIdentifier
            priority = priorityValue
            impressionLock = 1
            enabled = true
            expiring = expiryFlag
        }
    }
}
