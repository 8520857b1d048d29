/*
 * Forwards full-screen events of a loaded interstitial to its adapter: a show failure becomes an
 * error with code 4, and a successful show dispatches display and prefetches URLs from the bid
 * response.
 */
package admob.hb

import ads.error.AdErrorInfo
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialFullScreenCallback(private val adapter: AdMobHbInterstitialAdapter): FullScreenContentCallback() {
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        adapter.runOnUi(AdErrorInfo(4, adError.message))
    }

    override fun onAdClicked() {
        adapter.dispatchClicked()
    }

    override fun onAdShowedFullScreenContent() {
        adapter.dispatchDisplayedTask()
        adapter.getBidResponse()?.let {
            adapter.eventListener?.prefetchUrls(it)
        }
    }

    override fun onAdDismissedFullScreenContent() {
        adapter.dispatchShown(null, true)
    }
}
