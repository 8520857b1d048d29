package app.ads.provider

import app.ads.result.AdError2
import app.ads.result.AdFailure

/**
 * What a network's ad provider reports back to the mediation adapter that wraps it (ads/adapters):
 * the provider gets this callback in [AdProviderFactory.load] and calls it for each event of its ad.
 */
interface AdCallback2 {
    fun onLoaded()
    fun onLoadFailed(adError: AdError2)
    /** The load failure under the name the Chartboost proxy calls it. */
    fun onAdLoadFailed(adError: AdError2) = onLoadFailed(adError)
    /** The load failure under the name the AdMob interstitial's load callback calls it. */
    fun onFailure(adError: AdError2) = onLoadFailed(adError)
    fun onShown()
    fun onShowFailed(adError: AdFailure)
    fun onImpression()
    fun onClicked()
    fun onClosed()
    fun onRewarded()
    fun onBidParams(data: Map<String, Any>)
}
