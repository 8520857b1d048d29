/*
 * Forwards full-screen events of a loaded InterstitialAd to an AdxInterstitialAdapter. A show
 * failure reaches runOnUi as an AdErrorInfo carrying the SDK message. A dismissal goes to
 * dispatchDismissed with null and true, and impressions and clicks go to their dispatchers. Paid
 * events, hooked in init, set the payload of the adapter's response only when one exists.
 */
package ads.listeners

import app.ads.AdImpressionMapper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import ads.AdxInterstitialAdapter
import ads.error.AdErrorInfo

internal class InterstitialAdCallback2(
    val listener: AdxInterstitialAdapter,
    val ad: InterstitialAd
) : FullScreenContentCallback() {

    init {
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
        listener.dispatchDismissed(null, true)
    }

    override fun onAdImpression() {
        listener.dispatchDisplayedTask()
    }

    /**
     * Clicks are not deduplicated here, so each callback reaches dispatchClicked.
     */
    override fun onAdClicked() {
        listener.dispatchClicked()
    }
}
