// Stand-in for Meta Audience Network's interstitial ad and its listener: a load holds a plain ad
// and tells the listener's onAdLoaded on the main thread (where a test's own call set noFill it
// tells onError with the no-fill code 1001 instead); show puts the plain ad on the screen
// (adstandin.PlainAd) and tells the listener the display, the impression, a tap as a click and the
// user leaving it as the dismissal.
package com.facebook.ads

import adstandin.PlainAd
import android.content.Context
import android.os.Handler
import android.os.Looper

interface AdListener {
    fun onError(ad: Ad, error: AdError)
    fun onAdLoaded(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onLoggingImpression(ad: Ad)
}

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad)
    fun onInterstitialDismissed(ad: Ad)
}

class InterstitialAd(private val context: Context, private val placementId: String) : Ad {
    private var loaded = false
    private var listener: InterstitialAdListener? = null

    class InterstitialLoadAdConfig internal constructor(internal val listener: InterstitialAdListener?)

    inner class InterstitialAdLoadConfigBuilder internal constructor() {
        private var listener: InterstitialAdListener? = null
        fun withAdListener(listener: InterstitialAdListener?): InterstitialAdLoadConfigBuilder = apply { this.listener = listener }
        fun build(): InterstitialLoadAdConfig = InterstitialLoadAdConfig(listener)
    }

    fun buildLoadAdConfig(): InterstitialAdLoadConfigBuilder = InterstitialAdLoadConfigBuilder()

    fun loadAd(config: InterstitialLoadAdConfig) {
        listener = config.listener
        val fill = !noFill
        Handler(Looper.getMainLooper()).post {
            loaded = fill
            if (fill) listener?.onAdLoaded(this)
            else listener?.onError(this, AdError(AdError.NO_FILL_ERROR_CODE, "No fill"))
        }
    }

    fun isAdLoaded(): Boolean = loaded

    fun show(): Boolean {
        if (!loaded) return false
        loaded = false
        val events = listener
        PlainAd.showFullScreen(context, "Meta",
            onShown = { events?.onInterstitialDisplayed(this); events?.onLoggingImpression(this) },
            onClick = { events?.onAdClicked(this) },
            onClosed = { events?.onInterstitialDismissed(this) })
        return true
    }

    fun destroy() {
        loaded = false
        listener = null
    }

    companion object {
        /** Set only by a test's own call: each load then ends in no fill. */
        @JvmField var noFill = false
    }
}
