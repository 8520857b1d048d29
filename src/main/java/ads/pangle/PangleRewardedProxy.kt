/*
 * Adapts Pangle rewarded ads to AdProviderFactory. load launches a LoadPangleRewardedJob in the
 * compliance service's coroutine scope and stores the ad on success. show attaches a
 * RewardedCallbackAdapter that forwards SDK events to the caller's AdCallback2 through a weak
 * reference. load must come before show, and destroy clears the stored ad and listener.
 */
package ads.pangle

import android.app.Activity
import app.ads.overlay.AppServices
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import app.ads.result.AdFailure
import app.placement.InitState
import app.placement.PanglePlacementData
import zenvario.ServiceInitializer
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * Pangle rewarded ad provider.
 */
internal class PangleRewardedProxy(
    placements: Map<String, String>,
    private val sandbox: Boolean,
    private val appServices: AppServices,
) : AdProviderFactory {

    private val placementConfig = PanglePlacementData.fromMap(placements)
    private var rewardedAd: PAGRewardedAd? = null
    private var listener: RewardedCallbackAdapter? = null
    /**
     * Resolved lazily from ServiceInitializer.AD_ERROR on first use in show, and cast to AdFailure
     * there.
     */
    private val noFillError by lazy(ServiceInitializer.AD_ERROR)

    override fun destroy() {
        // Once both are null, show reaches the failure branch but has no listener to notify.
        rewardedAd = null
        listener = null
    }

    override fun show(activity: Activity) {
        val ad = rewardedAd
        if (ad != null) {
            ad.setAdInteractionListener(listener)
            // onShown goes out before the SDK's show call, while the SDK's own onAdShowed becomes
            // onImpression.
            listener?.callback?.get()?.onShown()
            ad.show(activity)
        } else {
            listener?.callback?.get()?.onShowFailed(noFillError as AdFailure)
        }
    }

    override fun onPause(activity: Activity) {}

    override fun load(activity: Activity, callback: AdCallback2) {
        val weakCallback = WeakReference(callback)
        // The adapter holds the callback weakly, but the job's two callbacks built below capture
        // it directly.
        listener = RewardedCallbackAdapter(weakCallback)

        val scope = appServices.complianceService.scope
        val job = LoadPangleRewardedJob(
            data = InitState.ReadyState(
                placementConfig.appId,
                placementConfig.placementId,
                activity.applicationContext,
                sandbox,
                appServices.persistenceService
            ),
            onLoadError = callback.toAnalyticsError(),
            onLoadSuccess = callback.toLoadCompletion<PAGRewardedAd>(this)
        )
        // The launch returns at once, and rewardedAd is set only when the SDK reports a loaded ad.
        scope.launch { job.load() }
    }

    /** The load job's success callback: the loaded ad is kept for [show], then [this] callback hears of it. */
    private fun <T : PAGRewardedAd> AdCallback2.toLoadCompletion(proxy: PangleRewardedProxy): (T) -> Unit = { ad ->
        proxy.rewardedAd = ad
        onLoaded()
    }

    private class RewardedCallbackAdapter(
        val callback: WeakReference<AdCallback2>
    ) : PAGRewardedAdInteractionListener {
        override fun onAdShowed() { callback.get()?.onImpression() }
        override fun onAdClicked() { callback.get()?.onClicked() }
        override fun onAdDismissed() { callback.get()?.onClosed() }
        /**
         * Unlike the interstitial, the reward comes from this SDK event and not from dismissal.
         */
        override fun onUserEarnedReward(item: PAGRewardItem) { callback.get()?.onRewarded() }
        /**
         * A failed reward is not forwarded, so the callback gets no onRewarded.
         */
        override fun onUserEarnedRewardFail(code: Int, msg: String) { /* no-op */ }
    }
}
