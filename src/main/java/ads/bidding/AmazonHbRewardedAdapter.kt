/*
 * Wraps Amazon header-bidding rewarded ads in an AbstractRewardedAd, with two paths chosen by
 * rendererType. In HB_RENDERER mode, startShow builds a DTBAdInterstitial from the token held in
 * rtbContext and fetches it, and onShowAd checks the response's last notification and the bid's
 * expiry before showing. In any other mode, startShow launches a coroutine that initializes the
 * SDK and requests a rewarded-video bid, whose price point and bid info are cached in
 * AmazonSdkInitializer for getRtbImpressionExtension to read. Both nested callbacks hold the
 * adapter through a WeakReference, so SDK events that arrive after the adapter is collected are
 * dropped.
 */
package ads.bidding

import ads.adapter.AdNetwork
import android.app.Activity
import android.view.View
import app.ads3.AbstractRewardedAd
import com.amazon.aps.ads.ApsAdNetworkInfo
import com.amazon.aps.ads.ApsAdRequest
import com.amazon.aps.ads.model.ApsAdFormat
import com.amazon.aps.ads.model.ApsAdNetwork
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
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import ads.model.AdType
import adapter.error.AdError2
import ads.format.AdRequestType as AdAdapterFactories
import ads.error.AdErrorInfo
import request.AdContext
import kotlinx.coroutines.launch
import app.model.UrlPrefetcher
import app.rtb.RtbBidContext
import app.fill.TaskScheduler
import presentation.AppServices
import ads.navidad.AdListener2
import java.lang.ref.WeakReference

class AmazonHbRewardedAdapter(
    adAdapterName: String,
    adNetworkName: String,
    enabled: Boolean,
    priority: Int,
    placements: Map<String, Any?>,
    extras: Map<String, Any?>?,
    adapterFilters: List<Any?>,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    callback: AdListener2?,
    threshold: Double,
    rendererAdapter: UrlPrefetcher?,
    factoryImpl: AdAdapterFactories,
) : AbstractRewardedAd(adAdapterName, adNetworkName, enabled, priority, adapterFilters, appServices, taskExecutorService, callback, threshold), RtbDataConsumerAdapter, Debuggable {

    /**
     * Set only on the HB_RENDERER path of startShow, and onShowAd refuses to show while it is
     * still null.
     */
    private var interstitial: DTBAdInterstitial? = null
    /**
     * Parsed once, on first use, so appKey and apsSlotUuid always reflect the constructor map.
     */
    private val placements by lazy { AmazonPlacementData.fromMap(placements as Map<String, String>) }
    /**
     * A null extras map is parsed as an empty map.
     */
    private val payloadData by lazy { AmazonHbPayloadData.fromMap(extras.orEmpty()) }
    private val rtbListener: UrlPrefetcher? = rendererAdapter
    private val rendererType: AdAdapterFactories = factoryImpl
    /**
     * Computed once, on first access, from response and this adapter, so later changes to response
     * do not reach it.
     */
    private val rtbContext: RtbBidContext? by lazy {
        kotlin.jvm.internal.g_2.p(response, this)
    }
    private val testMode = false

    /**
     * Passes the payload's price threshold to the RTB request under the key "kvtT".
     */
    override fun getRtbExtraParams(): Map<String, Any?> {
        return mapOf<String, Any?>(
            "kvtT" to payloadData.priceThreshold
        )
    }

    /**
     * Yields a map of "Amazon" to the last cached rewarded result, or an empty map when none is
     * stored or the entry was cleared after a show.
     */
    override suspend fun getRtbImpressionExtension(activity: Activity): Map<String, Any?> {
        return AmazonSdkInitializer.findCached(AdType.REWARDED)
    }

    override fun load() {
        // No-op
        // We load on demand
    }

    override fun startShow(activity: Activity) {
        if (rendererType == AdAdapterFactories.HB_RENDERER) {
            val context = rtbContext
            if (context != null) {
                val payloar = context.token
                if (payloar != null) {
                    interstitial = DTBAdInterstitial(activity, AmazonInterstitialListener(WeakReference(this))).also {
                        it.fetchAd(payloar)
                    }
                } else {
                    // The context exists but holds no token, so there is nothing to fetch and the
                    // load fails with code 7.
                    runWithEvent(AdError2(7, "Amazon rewarded pre-loader didn't load an ad."))
                }
            } else {
                runWithEvent(AdError2(7, "No valid preloaded bid data."))
            }
            // Returning here keeps the HB path from also starting a direct SDK request below.
            return
        }
        // Runs on the scheduler's scope because initialize suspends and may switch to the main
        // thread.
        taskExecutorService.scope.launch {
            AmazonSdkInitializer.initialize(placements.appKey, activity, testMode)
            val slot = placements.apsSlotUuid
            val callback = AmazonAdCallback(WeakReference(this@AmazonHbRewardedAdapter))
            val tempRequestDisposer: DTBAdRequest = ApsAdRequest(
                slot,
                ApsAdFormat.REWARDED_VIDEO,
                ApsAdNetworkInfo(ApsAdNetwork.CUSTOM_MEDIATION)
            )
            // The request asks for a single 320x480 size tied to the same slot UUID.
            tempRequestDisposer.setSizes(DTBAdSize(320, 480, slot))
            tempRequestDisposer.loadAd(callback)
        }
    }

    override fun onShowAd(activity: Activity?) {
        if (rendererType == AdAdapterFactories.HB_RENDERER) {
            // If the response's most recent notification is some other object, the bid is treated
            // as no longer belonging to this adapter.
            val lastNotification = response?.notifications?.lastOrNull()
            if (lastNotification != null && lastNotification != this) {
                runOnUi(AdErrorInfo(2, "Amazon HB rewarded bid is not valid."))
            } else {
                // A missing rtbContext yields null, which is not true, so that case counts as not
                // expired.
                if (rtbContext?.isExpired() != true) {
                    if (interstitial != null) {
                        when (rendererType) {
                            AdAdapterFactories.HB_RENDERER -> {
                                // After showing, the cached rewarded bid is cleared. Until a new
                                // request completes, getRtbImpressionExtension returns an empty map.
                                scheduleExpire()
                                interstitial?.show()
                                AmazonSdkInitializer.storeCached(null, AdType.REWARDED)
                            }
                            else -> runOnUi(AdErrorInfo(1, "Amazon HB interstitial ad is not ready"))
                        }
                    } else {
                        runOnUi(AdErrorInfo(3, "Amazon HB rewarded ad not ready, renderer didn't load."))
                    }
                } else {
                    runOnUi(AdErrorInfo(2, "Amazon HB rewarded ad bid expiration reached."))
                }
            }
        } else {
            runOnUi(AdErrorInfo(1, "Amazon HB interstitial ad is not ready"))
        }
    }

    /**
     * Reports unknown size as -1 by -1 and a single bidding ad, preferring adUnits' id and falling
     * back to the response's ad unit.
     */
    override fun buildAdInfo(): AdContext {
        val unitId = adUnits?.id ?: response?.adUnit?.id
        val adInfo = AdContext()
        adInfo.width = -1
        adInfo.height = -1
        adInfo.providerId = adProviderId
        adInfo.adNetwork = AdNetwork.IBA_NOT_SET
        adInfo.retryCount = retryCount
        adInfo.adCount = 1
        adInfo.bidding = true
        adInfo.networkName = adNetworkName
        adInfo.adUnitId = unitId
        return adInfo
    }

    private class AmazonInterstitialListener(private val adAdapterRef: WeakReference<AmazonHbRewardedAdapter>) : DTBAdInterstitialListener {

        /**
         * Each startShow creates a new listener, so this flag starts false for every fetched
         * interstitial.
         */
        private var impressionFired: Boolean = false

        override fun onAdClicked(view: View?) {
            adAdapterRef.get()?.dispatchClicked()
        }

        override fun onAdClosed(view: View?) {
            adAdapterRef.get()?.also {
                // The reward is granted only if an impression fired before the close, and
                // dispatchShown receives the same flag.
                if (impressionFired) it.grantReward()
                it.dispatchShown(impressionFired, true)
            }
        }

        override fun onAdError(view: View?) {
            super.onAdError(view)
        }

        override fun onAdFailed(view: View?) {
            // No SDK error code is available here, so null is passed as the code.
            adAdapterRef.get()?.runWithEvent(AmazonErrorMapper.mapError(null, "Rewarded failed to load, no additional info given."))
        }

        override fun onAdLeftApplication(view: View?) {
        }

        override fun onAdLoaded(view: View?) {
            adAdapterRef.get()?.also {
                // Uses the price of the first bid in the context's seat bid, or null when there is
                // no bid.
                it.setBidPrice(it.rtbContext?.seatBid?.bid?.firstOrNull()?.price)
                it.handleLoaded()
            }
        }

        override fun onAdOpen(view: View?) {
        }

        override fun onImpressionFired(view: View?) {
            impressionFired = true
            adAdapterRef.get()?.also {
                // Prefetches the context's URLs on impression, before the displayed event is
                // dispatched.
                it.rtbListener?.prefetchUrls(it.rtbContext)
                it.dispatchDisplayedTask()
            }
        }

        override fun onVideoCompleted(view: View?) {
            super.onVideoCompleted(view)
        }
    }

    private class AmazonAdCallback(private val adAdapterRef: WeakReference<AmazonHbRewardedAdapter>) : DTBAdCallback {
        override fun onFailure(error: AdError) {
            // Turns the error code's name into a lowercase, hyphenated status, so a name such as
            // NO_FILL becomes "no-fill".
            val payloar = error.code.name
                .lowercase()
                .replace("_", "-")

            val cachingOutcome: Map<String, *> = mapOf(
                "statusCode" to payloar
            )

            // Failures are cached as well, so the next impression extension carries the statusCode
            // instead of stale bid data.
            AmazonSdkInitializer.storeCached(cachingOutcome, AdType.REWARDED)
            adAdapterRef.get()?.runWithEvent(AmazonErrorMapper.mapError(error.code.name, error.message))
        }

        override fun onSuccess(response: DTBAdResponse) {
            // Price point and bid info are cached for the next getRtbImpressionExtension call.
            val cachingOutcome: Map<String, Any?> = mapOf(
                "priceSlot" to SDKUtilities.getPricePoint(response),
                "payload" to SDKUtilities.getBidInfo(response)
            )

            AmazonSdkInitializer.storeCached(cachingOutcome, AdType.REWARDED)
            // The cache is written before handleLoaded runs, so any later call to
            // getRtbImpressionExtension sees this bid.
            adAdapterRef.get()?.handleLoaded()
        }
    }
}
