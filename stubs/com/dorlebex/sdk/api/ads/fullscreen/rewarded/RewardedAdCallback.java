// Stand-in for the renamed ad SDK that the app calls Dorlebex: the rewarded ad callback (not served by a
// registry).
package com.dorlebex.sdk.api.ads.fullscreen.rewarded;

import com.dorlebex.sdk.api.general.DorlebexError;

public interface RewardedAdCallback {
    void onAdLoaded(RewardedAd ad);

    void onAdFailedToLoad(DorlebexError error);

    void onAdShown(RewardedAd ad);

    void onAdFailedToShow(DorlebexError error);

    void onAdImpression();

    void onAdClosed(RewardedAd ad);

    void onRewardReceived();
}
