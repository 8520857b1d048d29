// Stand-in for the Smaato SDK's interstitial (the SDK is not served by a registry): a request for an ad
// space answers on the main thread: an SDK not started fails with SDK_INITIALISATION_ERROR, an empty ad
// space with NO_AD_AVAILABLE, any other fills (onAdLoaded). A loaded ad shows once as the plain ad
// (stubs/adstandin) over the activity: onAdOpened and onAdImpression as it is on screen, onAdClicked
// for a tap, onAdClosed as it ends; a second show tells onAdError (AD_UNLOADED).
package com.smaato.sdk.interstitial

import adstandin.PlainAd
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.smaato.sdk.core.SmaatoSdk

object Interstitial {
    @JvmStatic
    fun loadAd(adSpaceId: String, listener: EventListener) {
        Handler(Looper.getMainLooper()).post {
            when {
                !SmaatoSdk.isSmaatoSdkInitialised() ->
                    listener.onAdFailedToLoad(InterstitialRequestError(InterstitialError.SDK_INITIALISATION_ERROR, adSpaceId))
                adSpaceId.isEmpty() -> listener.onAdFailedToLoad(InterstitialRequestError(InterstitialError.NO_AD_AVAILABLE, adSpaceId))
                else -> listener.onAdLoaded(InterstitialAd(adSpaceId, listener))
            }
        }
    }
}

/** A loaded interstitial of an ad space. */
class InterstitialAd internal constructor(val adSpaceId: String, private val listener: EventListener) {
    private var shown = false

    fun showAd(activity: Activity) {
        if (shown) {
            listener.onAdError(this, InterstitialError.AD_UNLOADED)
            return
        }
        shown = true
        PlainAd.showFullScreen(activity, "Smaato",
            onShown = { listener.onAdOpened(this); listener.onAdImpression(this) },
            onClick = { listener.onAdClicked(this) },
            onClosed = { listener.onAdClosed(this) })
    }
}
