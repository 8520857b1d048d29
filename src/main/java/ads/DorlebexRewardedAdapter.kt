/*
 * Connects a rewarded ad from the SDK to the app's AdCallback2 listener. load builds a
 * RewardedCallback2 that holds the caller's callback weakly and stores the delivered ad. It then
 * runs the proxy's fullscreen preparation in the compliance service's coroutine scope. show plays
 * the stored ad and destroy drops it, so show works only after a load has delivered an ad and
 * before destroy.
 */
package ads

import android.app.Activity
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import com.dorlebex.sdk.api.ads.fullscreen.rewarded.RewardedAd
import com.dorlebex.sdk.api.ads.fullscreen.rewarded.RewardedAdCallback
import com.dorlebex.sdk.api.general.DorlebexError
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class DorlebexRewardedAdapter(
    placementsMap: Map<String, String>,
    private val appServices: AppServices
) : AdProviderFactory {
    /**
     * Parsed from the placements map on first use, which is the first load call.
     */
    private val placementData by lazy {
        DorlebexPlacementData.fromMap(placementsMap)
    }
    private var rewardedAd: RewardedAd? = null
    @JvmField
    internal var rewardedCallback: RewardedCallback2? = null

    override fun destroy() {
        rewardedAd = null
    }

    override fun show(activity: Activity) {
        when (val adObj = rewardedAd) {
            null -> {
                // With no ad stored, failure is reported as AD_NOT_READY; if load was never called
                // there is no callback object and nothing is reported.
                rewardedCallback?.getCallback()?.onShowFailed(AdFailure(AdFailureReason.AD_NOT_READY, "Ad is null"))
            }
            else -> {
                // The show is reported from the SDK's own onAdShown, once the SDK has shown the ad.
                adObj.show()
            }
        }
    }

    override fun load(activity: Activity, callback: AdCallback2) {
        // Each load replaces the callback object, so later SDK events and show failures go to the
        // most recently passed callback.
        rewardedCallback = RewardedCallback2(WeakReference(callback)) { rewardedAd = it }
        appServices.complianceService.getScope().launch {
            DorlebexProxy.prepareFullscreenAdLoad(activity, placementData, RewardedLoadHandler(activity, this@DorlebexRewardedAdapter, callback))
        }
    }

    override fun onPause(activity: Activity) {}

    internal class RewardedCallback2(
        private val callbackRef: WeakReference<AdCallback2>,
        private val adReady: (RewardedAd) -> Unit
    ) : RewardedAdCallback {
        /**
         * The weak reference is read once, on first use, and the result is then held strongly; if
         * the callback was collected before that, every event is dropped.
         */
        private val callbackHolder by lazy { callbackRef.get() }
        fun getCallback(): AdCallback2? = callbackHolder

        override fun onRewardReceived() {
            getCallback()?.onRewarded()
        }

        override fun onAdLoaded(ad: RewardedAd) {
            // The ad is stored before onLoaded fires, so a show started from onLoaded finds it.
            adReady(ad)
            getCallback()?.onLoaded()
        }

        override fun onAdFailedToLoad(adError: DorlebexError?) {
            getCallback()?.onLoadFailed(AdError2(ErrorCode.NO_FILL, adError?.message))
        }

        override fun onAdFailedToShow(adError: DorlebexError?) {
            getCallback()?.onShowFailed(AdFailure(AdFailureReason.AD_INCOMPLETE, adError?.message))
        }

        override fun onAdShown(ad: RewardedAd) { getCallback()?.onShown() }
        override fun onAdImpression() { getCallback()?.onImpression() }
        override fun onAdClosed(ad: RewardedAd) { getCallback()?.onClosed() }
    }
}
