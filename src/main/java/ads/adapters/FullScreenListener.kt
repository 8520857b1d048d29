/*
 * Relays the Mobile Ads full-screen callbacks to the owning S2SInterstitialAdapter, which holds
 * all the state. A failure to show is wrapped in an AdErrorInfo with the SDK message and passed to
 * runOnUi.
 */
package ads.adapters

import ads.error.AdErrorInfo
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class FullScreenListener(
    private val owner: S2SInterstitialAdapter
): FullScreenContentCallback() {
    override fun onAdClicked() {
        owner.dispatchClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        // The dismissal is the family's close (as the Ad Manager interstitial's callback reports it).
        owner.dispatchDismissed(null, showApplicable = true)
    }

    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
        owner.runOnUi(AdErrorInfo(4, p0.message))
    }

    override fun onAdImpression() {
        owner.dispatchDisplayedTask()
    }

    /**
     * Shares dispatchDisplayedTask with onAdImpression, so a show the SDK reports through both
     * callbacks reaches it twice.
     */
    override fun onAdShowedFullScreenContent() {
        owner.dispatchDisplayedTask()
    }
}
