/*
 * Forwards full-screen and reward events of a rewarded ad to its adapter. A show failure becomes
 * an error with code 4, a successful show dispatches display and prefetches URLs from the bid
 * response, dismissal reports display, and an earned reward calls grantReward. Impressions are
 * ignored.
 */
package admob.hb

import ads.display.AdErrorInfo
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

class RewardedFullScreenCallback(private val adapter: AdMobHbRewardedAdapter): FullScreenContentCallback(), OnUserEarnedRewardListener {
    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
        adapter.runOnUi(AdErrorInfo(4, p0.message))
    }

    override fun onAdClicked() {
        adapter.dispatchClicked()
    }

    override fun onAdImpression() {
    }

    override fun onAdShowedFullScreenContent() {
        adapter.dispatchDisplayedTask()
        adapter.getBidResponse()?.let {
            adapter.eventListener?.prefetchUrls(it)
        }
    }

    override fun onAdDismissedFullScreenContent() {
        adapter.dispatchDisplayed(true)
    }

    override fun onUserEarnedReward(p0: RewardItem) {
        adapter.grantReward()
    }
}
