/*
 * Receives the outcome of a rewarded ad load. On success it attaches an event listener that holds
 * the callback weakly, stores the ad on the adapter so that show can find it, and then reports
 * loaded. On failure it converts the SDK error and reports it.
 */
package ads.supersonic

import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.rewarded.RewardedAd
import com.unity3d.ironsourceads.rewarded.RewardedAdLoaderListener
import java.lang.ref.WeakReference
import adapter.api.PeldeRo
import kotlin.jvm.internal.m0_2

class RewardedLoaderListener(private val callback: PeldeRo, private val adapter: RewardedAdapter) :
    RewardedAdLoaderListener {
    override fun onRewardedAdLoaded(rewardedAd: RewardedAd) {
        rewardedAd.listener = RewardedAdapter.RewardedEventListener(WeakReference(callback))
        adapter.rewardedAd = rewardedAd
        callback.onLoaded()
    }

    override fun onRewardedAdLoadFailed(loadError: IronSourceError) {
        val adError = m0_2.h(loadError)
        callback.onError(adError)
    }

}
