// Stand-in for the renamed ad SDK that the app calls Dorlebex: the interstitial callback (not served by a
// registry).
package com.dorlebex.sdk.api.ads.fullscreen.interstitial;

import com.dorlebex.sdk.api.general.DorlebexError;

public interface InterstitialAdCallback {
    void onAdLoaded(InterstitialAd ad);

    void onAdFailedToLoad(DorlebexError error);

    void onAdShown(InterstitialAd ad);

    void onAdFailedToShow(DorlebexError error);

    void onAdImpression();

    void onAdClosed(InterstitialAd ad);
}
