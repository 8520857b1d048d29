// Stand-in for Google Mobile Ads' SDK entry (MobileAds): the process-wide request configuration,
// and an initialization that completes at once. The stand-in has no ad server: an interstitial, a
// rewarded, an app-open, a native, an Ad Manager interstitial and a banner view's load fill with a
// plain ad; where a test's own call set noFill, each ends, on the main thread, in the load
// callback's no-fill error.
package com.google.android.gms.ads

import adstandin.PlainAd
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    const val ERROR_DOMAIN = "com.google.android.gms.ads"

    /** Set only by a test's own call: the loads that fill find no ad. */
    @JvmField
    var noFill = false

    private var requestConfiguration = RequestConfiguration.Builder().build()

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener?) {
        listener?.onInitializationComplete(object : InitializationStatus {
            override val adapterStatusMap: Map<String, AdapterStatus> = emptyMap()
        })
    }

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = requestConfiguration

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }

    /** Posts the no-fill answer of a load to the main thread, as the SDK answers its callbacks there. */
    @JvmStatic
    fun answerNoFill(onFailed: (LoadAdError) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            onFailed(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."))
        }
    }

    @JvmStatic
    fun answerNoFill(loadCallback: AdLoadCallback<*>) = answerNoFill { loadCallback.onAdFailedToLoad(it) }

    /**
     * Shows a loaded full-screen ad as a plain full-screen ad and tells the ad's current content
     * callback what the user does: shown and impression once on screen, a tap as a click, leaving
     * it as dismissed, after [onLeaving] (a rewarded ad's reward).
     */
    internal fun showPlainFullScreen(activity: Activity, onLeaving: () -> Unit = {}, callback: () -> FullScreenContentCallback?) {
        PlainAd.showFullScreen(
            activity, "AdMob",
            onShown = {
                callback()?.onAdShowedFullScreenContent()
                callback()?.onAdImpression()
            },
            onClick = { callback()?.onAdClicked() },
            onClosed = {
                onLeaving()
                callback()?.onAdDismissedFullScreenContent()
            },
        )
    }
}
