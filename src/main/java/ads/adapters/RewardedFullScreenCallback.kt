package ads.adapters

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import ads.error.AdErrorInfo

class RewardedFullScreenCallback(private val adapter: S2SRewardedAdapter) : FullScreenContentCallback() {

    override fun onAdClicked() {
        adapter.dispatchClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        // A dismissal is reported as a completed display with true, then as the close with the
        // show's reward state, as the AdX rewarded's callback does.
        adapter.dispatchDisplayed(true)
        adapter.dispatchDismissed(adapter.rewardGranted, true)
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        adapter.runOnUi(AdErrorInfo(0x4, error.message))
    }

    /**
     * Impression and showed-content both send the same event, so it can fire twice for one show.
     */
    override fun onAdImpression() {
        adapter.dispatchDisplayedTask()
    }

    override fun onAdShowedFullScreenContent() {
        adapter.dispatchDisplayedTask()
    }
}
