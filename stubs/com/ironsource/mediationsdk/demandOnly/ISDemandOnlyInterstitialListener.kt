// Stand-in for the ironSource ad SDK's demand-only interstitial callbacks.
package com.ironsource.mediationsdk.demandOnly

import com.ironsource.mediationsdk.logger.IronSourceError

interface ISDemandOnlyInterstitialListener {
    fun onInterstitialAdReady(placement: String?)
    fun onInterstitialAdLoadFailed(placement: String?, error: IronSourceError?)
    fun onInterstitialAdOpened(placement: String?)
    fun onInterstitialAdClosed(placement: String?)
    fun onInterstitialAdShowFailed(placement: String?, error: IronSourceError?)
    fun onInterstitialAdClicked(placement: String?)
}
