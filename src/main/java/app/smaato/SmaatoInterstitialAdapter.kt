/*
 * Loads and shows a Smaato interstitial inside the app's full-page ad framework. startShow
 * launches a coroutine that initializes the SDK, applies consent and requests an ad. The SDK
 * reports back through WeakAdListener, which stores the loaded ad and passes load, show, click,
 * open, close and expiry events to the adapter's dispatch methods. onShow then displays the stored
 * ad, and load cancels a pending request and clears the stored ad.
 */
package app.smaato

import android.app.Activity
import ads.admob.AdPayloadRouter
import ads.admob.AdPlacementRouter
import ads.fullpage.AbstractFullpageAd
import ads.navidad.AdEventTracker
import app.ads.bridge.AdUtils
import app.fill.TaskScheduler
import app.filter.AdapterFilter as Filter
import com.ixtenix.inventory.navidad.adapters.smaato.payload.SmaatoPayloadData
import com.ixtenix.inventory.navidad.adapters.smaato.placements.SmaatoPlacementData
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import com.smaato.sdk.interstitial.EventListener
import com.smaato.sdk.interstitial.Interstitial
import com.smaato.sdk.interstitial.InterstitialAd
import com.smaato.sdk.interstitial.InterstitialError
import com.smaato.sdk.interstitial.InterstitialRequestError
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import ads.error.AdErrorInfo
import request.AdContext
import presentation.AppServices
import ads.adapter.AdNetwork
import adapter.error.AdError2

class SmaatoInterstitialAdapter(
    price: Double,
    priority: Int,
    adProviderId: String,
    adNetworkName: String,
    adapterFilters: List<Filter>,
    placements: Map<String, Any>,
    payload: Map<String, Any>,
    eventTracker: AdEventTracker,
    taskExecutorService: TaskScheduler,
    appServices: AppServices,
    bidding: Boolean
) : AbstractFullpageAd(
    adProviderId,
    adNetworkName,
    bidding,
    priority,
    adapterFilters,
    appServices,
    taskExecutorService,
    eventTracker,
    price
), Debuggable {
    /**
     * Resolved on first access in startShow: the router is cast to a function that returns the
     * placement data, which supplies publisherId and placement.
     */
    @Suppress("UNCHECKED_CAST")
    private val placementData by lazy(AdPlacementRouter(3, placements) as () -> SmaatoPlacementData)
    @Suppress("UNCHECKED_CAST")
    private val payloadData by lazy(AdPayloadRouter(4, payload) as () -> SmaatoPayloadData)
    /**
     * Set only by the listener's onAdLoaded; while it is null, onShow reports an error instead of
     * showing.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Holds the running load coroutine so load can cancel it; cleared once the request has been
     * handed to the SDK.
     */
    private var loadJob: Job? = null

    // SDK logging stays off for this adapter
    private val enableLogging = false

    override fun load() {
        // Cancelling stops a pending init or request, and clearing interstitialAd discards any ad
        // loaded earlier.
        loadJob?.cancel()
        loadJob = null
        interstitialAd = null
    }

    override fun startShow(activity: Activity) {
        loadJob = appServices.scopeProvider.scope.launch {
            val result = SmaatoSdkInitializer.initSdk(activity.application, placementData.publisherId, enableLogging)

            // A failed SDK init ends the load with error code 1 and the exception message, and no
            // ad is requested.
            if (result.isFailure) {
                runWithEvent(
                    AdError2(
                        1,
                        result.exceptionOrNull()?.message
                    )
                )
                return@launch
            }
            AdUtils.getAlternate().applySmaatoConsent(payloadData, appServices, bidding, networkName)
            // The weak reference lets the adapter be collected while the SDK still holds the
            // listener; callbacks that arrive after that are ignored.
            val listener = WeakAdListener(WeakReference(this@SmaatoInterstitialAdapter))
            Interstitial.loadAd(placementData.placement, listener)
            loadJob = null
        }
    }

    override fun onShow(activity: Activity) {
        interstitialAd?.let {
            scheduleExpire()
            it.showAd(activity)
        } ?: run {
            // With no loaded ad, a show failure with code 1 is reported instead.
            runOnUi(
                AdErrorInfo(
                    1,
                    "Smaato interstitial not ready to show"
                )
            )
        }
    }

    override fun buildAdInfo(): AdContext {
        // Uses the id from adUnits, falling back to the response's ad unit when adUnits or its id
        // is null.
        val adUnitId = adUnits?.id ?: response?.adUnit?.id
        return AdContext().apply {
            width = -1
            height = -1
            networkName = this@SmaatoInterstitialAdapter.networkName
            this.adUnitId = adUnitId
            network = AdNetwork.IBA_NOT_SET
            priority = 0
            format = 1
            isBidding = false
            isRtb = false
            analytics = this@SmaatoInterstitialAdapter.analytics
        }
    }

    class WeakAdListener(private val adRef: WeakReference<SmaatoInterstitialAdapter>) : EventListener {

        override fun onAdLoaded(ad: InterstitialAd) {
            adRef.get()?.run {
                interstitialAd = ad
                handleLoaded()
            }
        }

        override fun onAdFailedToLoad(error: InterstitialRequestError) {
            // Load failures go through toAdError, so for example NETWORK_ERROR becomes load code
            // 4.
            adRef.get()?.runWithEvent(error.interstitialError.toAdError())
        }

        override fun onAdError(ad: InterstitialAd, error: InterstitialError) {
            // Errors on a loaded ad go through toAdFailure as show failures: NO_AD_AVAILABLE
            // becomes code 1 and any unmatched error becomes 4.
            adRef.get()?.runOnUi(error.toAdFailure())
        }

        override fun onAdImpression(ad: InterstitialAd) {}

        override fun onAdClicked(ad: InterstitialAd) {
            adRef.get()?.dispatchClicked()
        }

        override fun onAdOpened(ad: InterstitialAd) {
            adRef.get()?.dispatchDisplayedTask()
        }

        override fun onAdClosed(ad: InterstitialAd) {
            // Reported as shown (a repeat of onAdOpened's, which the tracker drops), then as the
            // family's close (dispatchDismissed: the tracker's close).
            adRef.get()?.dispatchShown(null, true)
            adRef.get()?.dispatchDismissed(null, true)
        }

        /**
         * Expiry is reported as show failure code 2, the same code that toAdFailure gives
         * CREATIVE_RESOURCE_EXPIRED.
         */
        override fun onAdTTLExpired(ad: InterstitialAd) {
            adRef.get()?.runOnUi(
                AdErrorInfo(2, "Smaato interstitial expired")
            )
        }
    }
}
