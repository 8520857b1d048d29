// Stand-in for Meta Audience Network's interstitial ad and its listener, over the plain
// full-screen ad (PlainFullScreenAd): shown, it tells the listener the display, the impression, a
// tap as a click and the user leaving it as the dismissal.
package com.facebook.ads

import android.content.Context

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

class InterstitialAd(context: Context, private val placementId: String) :
    PlainFullScreenAd<InterstitialAdListener>(context) {

    class InterstitialLoadAdConfig internal constructor(internal val listener: InterstitialAdListener?)

    inner class InterstitialAdLoadConfigBuilder internal constructor() {
        private var listener: InterstitialAdListener? = null
        fun withAdListener(listener: InterstitialAdListener?): InterstitialAdLoadConfigBuilder = apply { this.listener = listener }
        /** A bidding load: the auction's bid for the placement, which the plain ad stands for. */
        fun withBid(bid: String?): InterstitialAdLoadConfigBuilder = this
        fun build(): InterstitialLoadAdConfig = InterstitialLoadAdConfig(listener)
    }

    fun buildLoadAdConfig(): InterstitialAdLoadConfigBuilder = InterstitialAdLoadConfigBuilder()

    fun loadAd(config: InterstitialLoadAdConfig) = load(config.listener)

    fun show(): Boolean = showPlain(
        onShown = { it?.onInterstitialDisplayed(this); it?.onLoggingImpression(this) },
        onClosed = { it?.onInterstitialDismissed(this) })

    companion object {
        /** Set only by a test's own call: each load then ends in no fill. */
        @JvmField var noFill = false
    }
}
