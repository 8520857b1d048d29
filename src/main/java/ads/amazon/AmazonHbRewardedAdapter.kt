/*
 * Rewarded ad adapter for Amazon header bidding, with two modes chosen by factoryImpl. In
 * HB_RENDERER mode it renders the markup of a preloaded auction bid in a DTBAdInterstitial and
 * reports that bid's price as its score. Otherwise it asks the Amazon SDK for a bid and stores the
 * price point and bid info in AmazonHbProxy, where collectSignals returns them. The listener
 * classes reach the adapter only through a WeakReference and drive the base lifecycle through
 * refreshState, scheduleCleanup, markRewarded and scheduleLoadWith. presentAd can show an ad only
 * after onActivityReady has created the interstitial.
 */
package ads.amazon

import android.app.Activity
import android.content.Context
import android.view.View
import ad.adapters.IbaStatus
import ads.admob3.PayloadDataSupplier
import ads.admob3.PlacementDataSupplier
import ads.callbacks2.AdLoadCallbacks as AdAdapterCallbackDispatcher
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import ads.model.AdType
import request.AdRequest2
import ads.rewarded.RewardedAdBase
import ads.rtb.ImpressionTracker
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.ads.rtb.SignalCollector
import app.rtb.BidAware
import app.rtb.BidResponse
import app.sqlite.AdEventTask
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
import java.lang.ref.WeakReference

internal class AmazonHbRewardedAdapter(
    adAdapterName: String,
    adNetworkName: String,
    hasExpiry: Boolean,
    timeoutMillis: Int,
    placements: Map<String, String>,
    payload: Map<String, Any>,
    adapterFilters: List<AdFilter>,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdAdapterCallbackDispatcher,
    adjustedScore: Double,
    private val listener2: ImpressionTracker?,
    private val factoryImpl: AdRequestType,
) : RewardedAdBase(
    adAdapterName, adNetworkName, hasExpiry, timeoutMillis, adapterFilters, appServices,
    taskExecutorService, adAdapterCallbackDispatcher, adjustedScore,
), SignalCollector, BidAware {

    /**
     * Set only in HB_RENDERER mode by onActivityReady. presentAd refuses to show while it is null.
     */
    private var interstitial: DTBAdInterstitial? = null
    /**
     * Placement data is parsed on first use and is read only in the non-renderer path, for appKey
     * and apsSlotUuid.
     */
    private val placementData: Lazy<AmazonPlacementData> = lazy(PlacementDataSupplier(placements, 1) as () -> AmazonPlacementData)
    /**
     * Read only by bidExtras, for its price threshold.
     */
    private val payloadData: Lazy<AmazonHbPayloadData> = lazy(PayloadDataSupplier(payload, 1) as () -> AmazonHbPayloadData)

    /**
     * The last of the auction's bids that is valid for this ad unit (the lookup of the merged
     * group app/tasks/LazyProvider case 9, which is out of the build, run here).
     */
    val preloadedBid: BidResponse? by lazy { adInfo?.bidders?.lastOrNull { it.isValidFor(adUnitName, this) } }

    /**
     * Does nothing, because both load paths start in onActivityReady, where an Activity exists for
     * the SDK init and for DTBAdInterstitial.
     */
    override fun performLoad() = Unit

    /**
     * Reached from InterstitialListener2.onAdLoaded. A preloaded bid whose first seat bid has
     * price 1.25 gives adjustedScore 1.25. Any missing link in the chain gives null.
     */
    private fun loadAdCallback() {
        adjustedScore = preloadedBid?.seatBid?.bid?.firstOrNull()?.price
        refreshState()
    }

    /**
     * After a successful SDK load this returns the proxy's REWARDED parameters wrapped under
     * "Amazon". Before such a load, or after a show clears them, it returns an empty map.
     */
    override suspend fun collectSignals(context: Context): Map<String, Any> =
        AmazonHbProxy.getBidParams(AdType.REWARDED)

    /**
     * The request has no fixed size (-1 by -1), asks for one ad and leaves IBA unset. adUnitId
     * stays null when adInfo or its adUnits is absent.
     */
    override fun buildFilterContext(): AdRequest2 {
        val request = AdRequest2(null)
        request.width = -1
        request.height = -1
        request.placementId = placementId
        request.ibaStatus = IbaStatus.IBA_NOT_SET
        request.priority = priority
        request.adCount = 1
        request.enabled = true
        request.hasExpiry = hasExpiry
        request.adUnitId = adInfo?.adUnits?.id
        return request
    }

    override fun onActivityReady(activity: Activity) {
        if (factoryImpl == AdRequestType.HB_RENDERER) {
            val errorCode = ErrorCode.NO_FILL
            val bid = preloadedBid

            // Both failure branches report NO_FILL and differ only in their message.
            if (bid != null) {
                val preloadedAdMarkup = bid.adm
                if (preloadedAdMarkup != null) {
                    // The weak reference keeps the SDK listener from holding the adapter. Once the
                    // adapter is collected, the listener's callbacks do nothing.
                    val interstitialAd =
                        DTBAdInterstitial(activity, InterstitialListener2(WeakReference(this)))
                    // The outcome of rendering the bid markup arrives in onAdLoaded or onAdFailed
                    // of InterstitialListener2.
                    interstitialAd.fetchAd(preloadedAdMarkup)
                    // Stored at once, so presentAd's null check passes from this point on.
                    interstitial = interstitialAd
                } else {
                    handleCallback(AdError2(errorCode, "Amazon rewarded pre-loader didn't load an ad."))
                }
            } else {
                handleCallback(AdError2(errorCode, "No valid preloaded bid data."))
            }
        } else {
            // A coroutine is needed because init suspends. Init runs before the request so the SDK
            // is registered with the app key first.
            dispatcher!!.scope.launch {
                AmazonHbProxy.init(placementData.value.appKey, activity)

                // A single 320x480 size bound to the APS slot UUID from the placement data.
                val dtbAdRequest = DTBAdRequest()
                dtbAdRequest.setSizes(
                    DTBAdSize(320, 480, placementData.value.apsSlotUuid)
                )

                // AdLoadCallback2 writes the result into AmazonHbProxy.
                dtbAdRequest.loadAd(AdLoadCallback2(WeakReference(this@AmazonHbRewardedAdapter)))
            }
        }
    }

    override fun presentAd(activity: Activity) {
        val adFailureReason = AdFailureReason.AD_EXPIRED

        // Each failed check posts a failure event through the dispatcher and returns without
        // showing.
        if (factoryImpl == AdRequestType.HB_RENDERER) {
            // Only an explicit mismatch from the preloaded bid blocks the show. A null result from
            // missing bid info lets it continue.
            if (preloadedBid?.isValidFor(adUnitName, this) == false) {
                dispatcher!!.execute(
                    AdEventTask(
                        this,
                        AdFailure(adFailureReason, "Amazon HB rewarded bid is not valid."),
                        22
                    )
                )
                return
            }

            // Uses a null-safe comparison, so a missing bid does not count as expired.
            if (preloadedBid?.isExpired() == true) {
                dispatcher!!.execute(
                    AdEventTask(
                        this,
                        AdFailure(adFailureReason, "Amazon HB rewarded ad bid expiration reached."),
                        22
                    )
                )
                return
            }

            // A local copy so the non-null check holds for the show call below.
            val interstitial = interstitial

            if (interstitial == null) {
                dispatcher!!.execute(
                    AdEventTask(
                        this,
                        AdFailure(AdFailureReason.AD_INCOMPLETE, "Amazon HB rewarded ad not ready, renderer didn't load."),
                        22
                    )
                )
                return
            }

            if (factoryImpl == AdRequestType.HB_RENDERER) {
                // Before showing, a reset is scheduled and the bid's impression URLs are tracked.
                scheduleReset()
                preloadedBid?.let {
                    listener2?.trackImpressions(it.impressionUrls)
                }
                interstitial.show()
                // After the show, the stored REWARDED parameters are cleared, so collectSignals
                // returns an empty map until the next SDK load.
                AmazonHbProxy.setBidParams(AdType.REWARDED, null)
            } else {
                dispatcher!!.execute(
                    AdEventTask(
                        this,
                        AdFailure(AdFailureReason.AD_NOT_READY, "Amazon HB interstitial ad is not ready"),
                        22
                    )
                )
            }
        } else {
            // In non-renderer mode this adapter never shows an ad. It only posts AD_NOT_READY.
            dispatcher!!.execute(
                AdEventTask(
                    this,
                    AdFailure(AdFailureReason.AD_NOT_READY, "Amazon HB interstitial ad is not ready"),
                    22
                )
            )
        }
    }

    override val bidExtras get() = mapOf(
        "price_threshold" to payloadData.value.priceThreshold
    )

    /**
     * Both outcomes overwrite the proxy's REWARDED entry, so signals always reflect the latest SDK
     * attempt.
     */
    class AdLoadCallback2(private val adapter: WeakReference<AmazonHbRewardedAdapter>) :
        DTBAdCallback {
        override fun onFailure(error: AdError) {
            AmazonHbProxy.setBidParams(
                AdType.REWARDED,
                mapOf(
                    "statusCode" to error.code.name.lowercase().replace("_", "-"),
                ),
            )
            adapter.get()?.handleCallback(
                AmazonErrorMapper().mapError(error.code.name, error.message)
            )
        }

        override fun onSuccess(response: DTBAdResponse) {
            // Success stores the price point and bid info, then refreshState lets the base class
            // act on the new bid.
            AmazonHbProxy.setBidParams(
                AdType.REWARDED,
                mapOf(
                    "priceSlot" to SDKUtilities.getPricePoint(response),
                    "payload" to SDKUtilities.getBidInfo(response),
                ),
            )
            adapter.get()?.refreshState()
        }
    }

    /**
     * Maps interstitial events onto the adapter's lifecycle. The reward depends on whether an
     * impression fired before the close.
     */
    class InterstitialListener2(private val adapter: WeakReference<AmazonHbRewardedAdapter>) :
        DTBAdInterstitialListener {
        /**
         * Becomes true only in onImpressionFired, and only while the adapter is still reachable.
         */
        private var impressionFired = false

        override fun onAdClicked(p0: View?) {
            adapter.get()?.scheduleInit()
        }

        /**
         * A close after an impression marks the reward. Either way a reload is scheduled, passing
         * whether the impression happened.
         */
        override fun onAdClosed(p0: View?) {
            val rewardedAdapter = adapter.get()

            if (rewardedAdapter != null) {
                if (impressionFired) {
                    rewardedAdapter.markRewarded()
                }
                rewardedAdapter.scheduleLoadWith(true, impressionFired)
            }
        }

        override fun onAdFailed(p0: View?) {
            // The SDK gives no error code here, so the mapper receives null and a fixed message.
            adapter.get()?.handleCallback(
                AmazonErrorMapper().mapError(null, "Rewarded failed to load, no additional info given.")
            )
        }

        override fun onAdLeftApplication(p0: View?) = Unit

        /**
         * A successful render sets the score from the preloaded bid and refreshes state.
         */
        override fun onAdLoaded(p0: View?) {
            adapter.get()?.loadAdCallback()
        }

        override fun onAdOpen(p0: View?) = Unit

        override fun onImpressionFired(p0: View?) {
            adapter.get()?.let {
                it.scheduleCleanup()
                impressionFired = true
            }
        }
    }
}
