// Stand-in for the Smaato SDK's rewarded event listener (the SDK is not served by a registry): what the
// SDK's rewarded interstitial (RewardedInterstitial, RewardedInterstitialAd) tells of a load, a start,
// a click, the reward, a close and an error.
package com.smaato.sdk.rewarded

interface EventListener {
    fun onAdLoaded(ad: RewardedInterstitialAd)

    fun onAdFailedToLoad(error: RewardedRequestError)

    fun onAdError(ad: RewardedInterstitialAd, error: RewardedError)

    fun onAdClosed(ad: RewardedInterstitialAd)

    fun onAdClicked(ad: RewardedInterstitialAd)

    fun onAdStarted(ad: RewardedInterstitialAd)

    fun onAdReward(ad: RewardedInterstitialAd)

    fun onAdTTLExpired(ad: RewardedInterstitialAd)
}
