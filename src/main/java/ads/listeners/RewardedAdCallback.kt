package ads.listeners

import app.ads.AdImpressionMapper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import ads.AdxRewardedAdapter
import ads.error.AdErrorInfo

/**
 * Acts as both the full-screen callback and the reward listener for one rewarded ad.
 */
internal class RewardedAdCallback(
    val listener: AdxRewardedAdapter,
    val ad: RewardedAd
) : FullScreenContentCallback(), OnUserEarnedRewardListener {

    init {
        // The paid event is applied only when the adapter already holds a response.
        ad.setOnPaidEventListener { adValue ->
            listener.response?.payload = AdImpressionMapper.buildImpressionMap(adValue, ad.responseInfo)
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        listener.runOnUi(
            AdErrorInfo(
                4,
                adError.message
            )
        )
    }

    override fun onAdDismissedFullScreenContent() {
        // Dismissal is reported as displayed with true (the base's shown handlers, which the
        // impression has already run), then as the close with the show's reward state, as the
        // interstitial's callback hands its close to dispatchDismissed. The reward arrives before it
        // through onUserEarnedReward.
        listener.dispatchDisplayed(true)
        listener.dispatchDismissed(listener.rewardGranted, true)
    }

    override fun onAdImpression() {
        listener.dispatchDisplayedTask()
    }

    override fun onAdClicked() {
        listener.dispatchClicked()
    }

    override fun onUserEarnedReward(item: RewardItem) {
        // The reward item is not read. Only the fact that a reward was earned is passed on.
        listener.grantReward()
    }
}
