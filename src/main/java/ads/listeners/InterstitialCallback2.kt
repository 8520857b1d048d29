/*
 * Forwards an interstitial's full-screen events to a BaseAdAdapter: clicks schedule init,
 * impressions schedule cleanup, and dismissal schedules a new load with true. Construction also
 * sets the ad's paid-event listener.
 */
package ads.listeners

import ad.adapters.BaseAdAdapter
import androidx.core.view.j0_2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.sqlite.AdEventTask
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

class InterstitialCallback(
    private val adapter: BaseAdAdapter,
    private val ad: InterstitialAd,
) : FullScreenContentCallback() {
    init {
        ad.setOnPaidEventListener(j0_2(this, 7))
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        val failure = AdFailure(AdFailureReason.OTHER, adError.message)
        // Show failures are wrapped as an AdFailure with reason OTHER and the SDK message, then
        // posted to the adapter's event queue instead of being handled inline.
        adapter.eventQueue.post(AdEventTask(adapter, failure, 22))
    }

    override fun onAdClicked() {
        adapter.scheduleInit()
    }

    override fun onAdImpression() {
        adapter.scheduleCleanup()
    }

    override fun onAdDismissedFullScreenContent() {
        adapter.scheduleLoad(true)
    }
}
