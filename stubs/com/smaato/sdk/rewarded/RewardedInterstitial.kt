// Stand-in for the Smaato SDK's rewarded interstitial (the SDK is not served by a registry): a request
// for an ad space answers on the main thread: an SDK not started fails with SDK_INITIALISATION_ERROR,
// an empty ad space with NO_AD_AVAILABLE, any other fills (onAdLoaded). A loaded ad shows once as the
// plain ad (stubs/adstandin) from the application the SDK was started with: onAdStarted as it is on
// screen, onAdClicked for a tap, onAdReward and onAdClosed as it ends; a second show tells onAdError
// (AD_UNLOADED).
package com.smaato.sdk.rewarded

import adstandin.PlainAd
import android.os.Handler
import android.os.Looper
import com.smaato.sdk.core.SmaatoSdk

object RewardedInterstitial {
    @JvmStatic
    fun loadAd(adSpaceId: String, listener: EventListener) {
        Handler(Looper.getMainLooper()).post {
            when {
                !SmaatoSdk.isSmaatoSdkInitialised() ->
                    listener.onAdFailedToLoad(RewardedRequestError(RewardedError.SDK_INITIALISATION_ERROR, adSpaceId))
                adSpaceId.isEmpty() -> listener.onAdFailedToLoad(RewardedRequestError(RewardedError.NO_AD_AVAILABLE, adSpaceId))
                else -> listener.onAdLoaded(RewardedInterstitialAd(adSpaceId, listener))
            }
        }
    }
}

/** A loaded rewarded interstitial of an ad space. */
class RewardedInterstitialAd internal constructor(val adSpaceId: String, private val listener: EventListener) {
    private var shown = false

    fun showAd() {
        val context = SmaatoSdk.application
        if (shown || context == null) {
            listener.onAdError(this, RewardedError.AD_UNLOADED)
            return
        }
        shown = true
        PlainAd.showFullScreen(context, "Smaato",
            onShown = { listener.onAdStarted(this) },
            onClick = { listener.onAdClicked(this) },
            onClosed = { listener.onAdReward(this); listener.onAdClosed(this) })
    }
}
