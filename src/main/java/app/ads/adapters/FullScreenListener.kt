/*
 * Relays the Google full-screen callbacks of a loaded rewarded ad to its S2SRewardedAdapter.
 * Dismissal schedules a new load, and a show failure becomes an AdFailure posted to the main
 * thread as an AdEventTask.
 */
package app.ads.adapters

import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.sqlite.AdEventTask
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class FullScreenListener(
        private val owner: S2SRewardedAdapter,
    ) : FullScreenContentCallback() {
        override fun onAdClicked() {
            owner.onAdClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            owner.scheduleLoad(true)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            val failure = AdFailure(AdFailureReason.OTHER, adError.message)
            owner.taskExecutor.executeOnMainThread(AdEventTask(owner, failure, 22))
        }

        override fun onAdImpression() {
            owner.onAdShown()
        }

        override fun onAdShowedFullScreenContent() {
            // Both the impression callback and this one call onAdShown, so the owner can receive
            // it twice for one display.
            owner.onAdShown()
        }
    }
