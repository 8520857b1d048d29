/*
 * Loads and shows a Smaato rewarded interstitial for the abstract rewarded-ad base class.
 * startShow launches a coroutine in the app scope. That coroutine initializes the SDK with the
 * placement's publisher id, applies consent from the payload, then requests the ad. The request's
 * listener holds the adapter weakly, stores the loaded ad in rewardedAd and forwards SDK events to
 * the base class's dispatch, reward and error methods. onShowAd depends on rewardedAd having been
 * set by onAdLoaded. load cancels any coroutine held in loadJob and clears the ad.
 */
package app.smaato

import android.app.Activity
import com.ixtenix.inventory.navidad.adapters.smaato.payload.SmaatoPayloadData
import com.ixtenix.inventory.navidad.adapters.smaato.placements.SmaatoPlacementData
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import com.smaato.sdk.rewarded.EventListener
import com.smaato.sdk.rewarded.RewardedError
import com.smaato.sdk.rewarded.RewardedInterstitial
import com.smaato.sdk.rewarded.RewardedInterstitialAd
import com.smaato.sdk.rewarded.RewardedRequestError
import ads.navidad.AdEventTracker
import app.ads.bridge.AdUtils
import app.ads3.AbstractRewardedAd
import app.fill.TaskScheduler
import presentation.AppServices
import request.AdContext
import adapters.IbaMode
import ads.error.AdErrorInfo
import adapter.error.AdError2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

internal class SmaatoRewardedAdapter(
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
     * Coroutine launched by startShow; load cancels it so an init or request still pending inside
     * the coroutine stops there.
     */
    private var loadJob: Job? = null

    /**
     * Parsed from placements on first use, which is inside the startShow coroutine; supplies both
     * the publisher id for init and the placement for the request.
     */
    private val placementData: SmaatoPlacementData by lazy { SmaatoPlacementData.fromMap(placements) }

    /**
     * Set only by onAdLoaded and cleared by load; null means onShowAd reports not ready.
     */
    private var rewardedAd: RewardedInterstitialAd? = null

    /**
     * Parsed lazily from payload and used only for the consent step.
     */
    private val payloadData: SmaatoPayloadData by lazy { SmaatoPayloadData.fromMap(payload) }

    private val enableLogging = false

    /**
     * Resets the adapter, so onShowAd fails until a new onAdLoaded arrives.
     */
    override fun load() {
        loadJob?.cancel()
        loadJob = null
        rewardedAd = null
    }

    override fun onShowAd(activity: Activity) {
        // Without a loaded ad, the code reports code 1 through runOnUi and returns before
        // scheduleExpire or showAd.
        if (rewardedAd == null) {
            runOnUi(AdErrorInfo(1, "Smaato rewarded not ready to show"))
            return
        }
        scheduleExpire()
        rewardedAd?.showAd()
    }

    override fun startShow(activity: Activity) {
        // The job is kept in loadJob so load can cancel it. The steps run in order: init, then
        // consent, then request.
        loadJob = appServices.scopeProvider.scope.launch {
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
            // Consent is applied after init succeeds and before loadAd, so the request is made
            // with it in place.
            AdUtils.getInstance().applySmaatoConsent(
                payloadData,
                appServices,
                bidding,
                networkName,
            )
            // The listener gets only a weak reference, so the SDK holding it does not keep the
            // adapter alive; callbacks that arrive after the adapter is collected do nothing.
            RewardedInterstitial.loadAd(
                placementData.placement,
                RewardedEventListener(WeakReference(this@SmaatoRewardedAdapter)),
            )
            // Cleared once the request is issued; the outcome comes through the listener, not
            // through this job.
            loadJob = null
        }
    }

    /**
     * Describes the ad with no size (-1 by -1), as the single ad at index 0, unmuted, not in test
     * mode, with IBA not set, and with the ad unit taken from adUnits, or else from the response.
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

    private class RewardedEventListener(
        private val adRef: WeakReference<SmaatoRewardedAdapter>,
    ) : EventListener {
        override fun onAdClicked(ad: RewardedInterstitialAd) {
            adRef.get()?.dispatchClicked()
        }

        override fun onAdClosed(ad: RewardedInterstitialAd) {
            // Closing is reported as a completed display, then as the family's close
            // (dispatchDismissed: the tracker's close) with the show's reward state. The reward is
            // granted separately, in onAdReward.
            adRef.get()?.dispatchDisplayed(true)
            adRef.get()?.let { it.dispatchDismissed(it.rewardGranted, true) }
        }

        override fun onAdError(
            ad: RewardedInterstitialAd,
            error: RewardedError,
        ) {
            val adapter = adRef.get() ?: return
            // Show-time errors use their own table and go through runOnUi: NO_AD_AVAILABLE gives
            // 1, CREATIVE_RESOURCE_EXPIRED gives 2, and any other value gives 4.
            val code = when (error) {
                RewardedError.NO_AD_AVAILABLE -> 1
                RewardedError.CREATIVE_RESOURCE_EXPIRED -> 2
                else -> 4
            }
            adapter.runOnUi(AdErrorInfo(code, error.toString()))
        }

        override fun onAdFailedToLoad(error: RewardedRequestError) {
            val adapter = adRef.get() ?: return
            val rewardedError = error.rewardedError
            // Load failures use a different table and go through runWithEvent with the error's
            // text and enum name. For example, AGE_RESTRICTED gives 3, like INVALID_REQUEST, and
            // an unlisted value gives 7.
            val code = when (rewardedError) {
                RewardedError.CREATIVE_RESOURCE_EXPIRED -> 5
                RewardedError.INVALID_REQUEST, RewardedError.AGE_RESTRICTED -> 3
                RewardedError.NETWORK_ERROR -> 4
                RewardedError.INTERNAL_ERROR -> 2
                RewardedError.CACHE_LIMIT_REACHED -> 9
                RewardedError.SDK_INITIALISATION_ERROR -> 1
                else -> 7
            }
            adapter.runWithEvent(AdError2(code, rewardedError.toString(), rewardedError.name, null))
        }

        override fun onAdLoaded(ad: RewardedInterstitialAd) {
            // The ad is stored before handleLoaded, so it is already set when the base class
            // learns of the load.
            adRef.get()?.also { it.rewardedAd = ad }?.handleLoaded()
        }

        override fun onAdReward(ad: RewardedInterstitialAd) {
            adRef.get()?.grantReward()
        }

        /**
         * Display is reported once when playback starts; onAdClosed reports it again as completed.
         */
        override fun onAdStarted(ad: RewardedInterstitialAd) {
            adRef.get()?.dispatchDisplayedTask()
        }

        /**
         * Expiry goes through the show-error path with code 2.
         */
        override fun onAdTTLExpired(ad: RewardedInterstitialAd) {
            adRef.get()?.runOnUi(AdErrorInfo(2, "Smaato rewarded expired"))
        }
    }
}
