// Stand-in for the Smaato SDK's interstitial event listener (the SDK is not served by a registry): what
// the SDK's interstitial (Interstitial, InterstitialAd) tells of a load, a show, a click, a close and
// an error; ads/callbacks/CapturingConsumer hands it the view model's notifications.
package com.smaato.sdk.interstitial

interface EventListener {
    fun onAdLoaded(ad: InterstitialAd)

    fun onAdFailedToLoad(error: InterstitialRequestError)

    fun onAdError(ad: InterstitialAd, error: InterstitialError)

    fun onAdImpression(ad: InterstitialAd)

    fun onAdClicked(ad: InterstitialAd)

    fun onAdOpened(ad: InterstitialAd)

    fun onAdClosed(ad: InterstitialAd)

    fun onAdTTLExpired(ad: InterstitialAd)
}
