/*
 * Loads and shows a Smaato interstitial as a rewarded ad for the abstract rewarded-ad base class.
 * startShow launches a coroutine that initializes the SDK, applies consent and requests the ad.
 * The listener holds the adapter weakly, stores the loaded ad in interstitialAd and forwards SDK
 * events to the base class. No handle to the coroutine is kept, so load only clears the ad. The
 * listener grants the reward when the ad closes, and SDK errors are converted through toAdFailure
 * and toAdError.
 */
package app.smaato

import android.app.Activity
import com.ixtenix.inventory.navidad.adapters.smaato.payload.SmaatoPayloadData
import com.ixtenix.inventory.navidad.adapters.smaato.placements.SmaatoPlacementData
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import com.smaato.sdk.interstitial.EventListener
import com.smaato.sdk.interstitial.Interstitial
import com.smaato.sdk.interstitial.InterstitialAd
import com.smaato.sdk.interstitial.InterstitialError
import com.smaato.sdk.interstitial.InterstitialRequestError
import ads.navidad.AdEventTracker
import app.ads.bridge.AdUtils
import app.ads3.AbstractRewardedAd
import app.fill.TaskScheduler
import presentation.AppServices
import request.AdContext
import adapters.IbaMode
import ads.error.AdErrorInfo
import adapter.error.AdError2
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

internal class SmaatoRewardedInterstitialAdapter(
    bidPrice: Double,
    timeoutMs: Int,
    adProviderId: String,
    adNetworkName: String,
    adapterFilters: List<String>,
    placements: Map<String, Any?>,
    payload: Map<String, Any?>,
    adAnalytics: AdEventTracker?,
    taskExecutorService: TaskScheduler,
    appServices: AppServices,
    useFillFlow: Boolean,
) : AbstractRewardedAd(
    adProviderId,
    adNetworkName,
    useFillFlow,
    timeoutMs,
    adapterFilters,
    appServices,
    taskExecutorService,
    adAnalytics,
    bidPrice,
), Debuggable {

    /**
     * Parsed on first use inside the startShow coroutine; supplies the publisher id and the
     * placement.
     */
    private val placementData: SmaatoPlacementData by lazy { SmaatoPlacementData.fromMap(placements) }

    /**
     * Set only by onAdLoaded and cleared by load; null means onShowAd reports not ready.
     */
    private var interstitialAd: InterstitialAd? = null

    private val payloadData: SmaatoPayloadData by lazy { SmaatoPayloadData.fromMap(payload) }

    private val enableLogging = false

    /**
     * Clears the ad so onShowAd fails until a new onAdLoaded arrives; a request already under way
     * is not touched.
     */
    override fun load() {
        interstitialAd = null
    }

    override fun onShowAd(activity: Activity) {
        // Without a loaded ad, the code reports code 1 through runOnUi and neither schedules
        // expiry nor shows.
        if (interstitialAd == null) {
            runOnUi(AdErrorInfo(1, "Smaato rewarded interstitial not ready to show"))
            return
        }
        scheduleExpire()
        interstitialAd?.showAd(activity)
    }

    override fun startShow(activity: Activity) {
        // The order is fixed: init must succeed before consent is applied, and consent comes
        // before the request.
        appServices.scopeProvider.scope.launch {
            val initResult = SmaatoSdkInitializer.initSdk(
                activity.application,
                placementData.publisherId,
                enableLogging,
            )
            // An init failure is reported through runWithEvent with code 1 and the exception's
            // message, which may be null, and no request is made.
            if (initResult.isFailure) {
                val error = initResult.exceptionOrNull()
                runWithEvent(AdError2(1, error?.message))
                return@launch
            }
            AdUtils.getInstance().applySmaatoConsent(
                payloadData,
                appServices,
                bidding,
                networkName,
            )
            // The weak reference keeps the SDK's listener from holding the adapter alive;
            // callbacks after the adapter is collected are ignored.
            Interstitial.loadAd(
                placementData.placement,
                InterstitialEventListener(WeakReference(this@SmaatoRewardedInterstitialAdapter)),
            )
        }
    }

    /**
     * Describes the ad with no size (-1 by -1), as the single ad at index 0, unmuted, not in test
     * mode, with IBA not set, and with the ad unit from adUnits, or else from the response.
     */
    override fun buildAdInfo(): AdContext {
        val ibaMode = IbaMode.IBA_NOT_SET
        // Prefer the adapter's own ad unit, fall back to the one from the response
        val adUnitId = adUnits?.id ?: response?.adUnit?.id
        val adContext = AdContext()
        adContext.adWidth = -1
        adContext.adHeight = -1
        adContext.networkName = networkName
        adContext.ibaMode = ibaMode
        adContext.adIndex = 0
        adContext.adCount = 1
        adContext.isMuted = false
        adContext.isTestMode = false
        adContext.adUnitId = adUnitId
        adContext.analytics = analytics
        return adContext
    }

    private class InterstitialEventListener(
        private val adRef: WeakReference<SmaatoRewardedInterstitialAdapter>,
    ) : EventListener {
        override fun onAdClicked(ad: InterstitialAd) {
            adRef.get()?.dispatchClicked()
        }

        override fun onAdClosed(ad: InterstitialAd) {
            adRef.get()?.let {
                // Every close grants the reward, including an early one, and it is granted before
                // the display is reported as completed and the close (dispatchDismissed: the
                // tracker's close) with the reward state.
                it.grantReward()
                it.dispatchDisplayed(true)
                it.dispatchDismissed(it.rewardGranted, true)
            }
        }

        /**
         * Show-time errors are converted by toAdFailure and reported through runOnUi.
         */
        override fun onAdError(ad: InterstitialAd, interstitialError: InterstitialError) {
            adRef.get()?.runOnUi(interstitialError.toAdFailure())
        }

        /**
         * The request error's inner InterstitialError is converted by toAdError and reported
         * through runWithEvent, the load-failure path.
         */
        override fun onAdFailedToLoad(interstitialRequestError: InterstitialRequestError) {
            val adapter = adRef.get() ?: return
            val requestError = interstitialRequestError.interstitialError
            val adError = requestError.toAdError()
            adapter.runWithEvent(adError)
        }

        /**
         * Impressions are not forwarded; display is reported from onAdOpened and again on close.
         */
        override fun onAdImpression(ad: InterstitialAd) {
        }

        override fun onAdLoaded(ad: InterstitialAd) {
            // The ad is stored before handleLoaded, so it is already set when the base class
            // learns of the load.
            adRef.get()?.also { it.interstitialAd = ad }?.handleLoaded()
        }

        override fun onAdOpened(ad: InterstitialAd) {
            adRef.get()?.dispatchDisplayedTask()
        }

        /**
         * Expiry goes through the show-error path with code 2.
         */
        override fun onAdTTLExpired(ad: InterstitialAd) {
            adRef.get()?.runOnUi(AdErrorInfo(2, "Smaato rewarded interstitial expired"))
        }
    }
}
