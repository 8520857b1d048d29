/*
 * Forwards a rewarded ad's events to a RewardedAdBase and also serves as its reward listener, so
 * one instance can be given to the SDK for both roles. Reward, impression, click and dismissal
 * each trigger a matching adapter call, and construction sets the ad's paid-event listener.
 */
package ads.listeners

import ads.rewarded.RewardedAdBase
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.sqlite.AdEventTask
import com.amazon.aps.ads.b_2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd

class RewardedCallback(
    private val adapter: RewardedAdBase,
    private val ad: RewardedAd,
) : FullScreenContentCallback(), OnUserEarnedRewardListener {

    init {
        ad.setOnPaidEventListener(b_2(this))
    }

    override fun onUserEarnedReward(p0: RewardItem) {
        // Only marks the adapter; the RewardItem's type and amount are not read here.
        adapter.markRewarded()
    }

    override fun onAdImpression() {
        adapter.scheduleCleanup()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        val failure = AdFailure(AdFailureReason.OTHER, adError.message)
        // Uses the same failure path as the interstitial callback: reason OTHER with the SDK
        // message, posted to the event queue.
        adapter.eventQueue.post(AdEventTask(adapter, failure, 22))
    }

    /**
     * There is no once-only guard here, so every click calls scheduleInit.
     */
    override fun onAdClicked() {
        adapter.scheduleInit()
    }

    override fun onAdDismissedFullScreenContent() {
        adapter.scheduleLoad(true)
    }
}
