/*
 * Loads a rewarded ad through the ad SDK and reports its events to the shared rewarded base. The
 * ad reference is cleared on each load. A load is then started from onActivityReady on the main
 * thread, after the proxy prepares the fullscreen load. The SDK callbacks store the loaded ad,
 * report failures and mark the reward. presentAd takes the stored ad once, so each loaded ad can
 * be shown at most once.
 */
package g.p.f.b.i.m

import ads.DorlebexProxy
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import ads.rewarded.RewardedAdBase
import android.app.Activity
import app.ads.load.AdLoadResult
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import com.dorlebex.sdk.api.ads.fullscreen.rewarded.RewardedAd
import com.dorlebex.sdk.api.ads.fullscreen.rewarded.RewardedAdCallback
import com.dorlebex.sdk.api.general.DorlebexError
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData
import filter.AdFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Dorlebex rewarded ad that navidad's DorlebexAdAdapterFactory builds for a "video" adapter
 * config: loaded as [DorlebexInterstitialAd] loads its interstitial, over the SDK's rewarded ad; the SDK's reward marks
 * the show rewarded.
 */
open class DorlebexRewardedAd(
    adUnitName: String,
    sdkId: String,
    hasExpiry: Boolean,
    timeoutSeconds: Int,
    placements: Map<String, String>,
    filters: List<AdFilter>,
    private val appServices: AppServices,
    taskExecutor: TaskExecutor,
    callbacks: AdLoadCallbacks,
    private val proxy: DorlebexProxy,
    bidPrice: Double,
) : RewardedAdBase(adUnitName, sdkId, hasExpiry, timeoutSeconds, filters, appServices, taskExecutor, callbacks, bidPrice) {

    private val placementData = DorlebexPlacementData.fromMap(placements)
    private var rewardedAd: RewardedAd? = null

    override fun performLoad() {
        // Only drops the old ad here; the SDK request itself starts in onActivityReady.
        rewardedAd = null
    }

    override fun onActivityReady(activity: Activity) {
        // Runs in the compliance service's scope on the main thread. Any proxy result other than
        // Loaded or Failure is ignored, so no load or error is reported for it.
        appServices.complianceService.scope.launch(Dispatchers.Main) {
            proxy.prepareFullscreenAdLoad(activity, placementData) { result ->
                when (result) {
                    is AdLoadResult.Loaded -> RewardedAd.load(activity, Listener())
                    is AdLoadResult.Failure -> handleCallback(AdError2(result.type, result.message))
                    else -> {}
                }
            }
        }
    }

    override fun presentAd(activity: Activity) {
        // The field is cleared before show, so a second call reports AD_NOT_READY instead of
        // showing the same ad again.
        val ad = rewardedAd
        if (ad != null) {
            rewardedAd = null
            ad.show()
        } else {
            dispatcher!!.executeOnMainThread { showFailed(AdFailure(AdFailureReason.AD_NOT_READY, "Ad is null")) }
        }
    }

    private inner class Listener : RewardedAdCallback {
        /**
         * Any SDK load error is reported as NO_FILL; a null error gives a null message. Close
         * triggers scheduleLoad(true) for the next ad.
         */
        override fun onAdLoaded(ad: RewardedAd?) {
            rewardedAd = ad
            refreshState()
        }
        override fun onAdFailedToLoad(error: DorlebexError?) = handleCallback(AdError2(ErrorCode.NO_FILL, error?.message))
        override fun onAdShown(ad: RewardedAd?) = scheduleReset()
        override fun onAdFailedToShow(error: DorlebexError?) = showFailed(AdFailure(AdFailureReason.AD_INCOMPLETE, error?.message))
        override fun onAdImpression() = scheduleCleanup()
        override fun onRewardReceived() = markRewarded()
        override fun onAdClosed(ad: RewardedAd?) = scheduleLoad(true)
    }
}
