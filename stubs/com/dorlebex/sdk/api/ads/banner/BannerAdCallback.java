// Stand-in for the renamed ad SDK that the app calls Dorlebex: the banner callback (not served by a registry).
package com.dorlebex.sdk.api.ads.banner;

import com.dorlebex.sdk.api.general.DorlebexError;

public interface BannerAdCallback {
    void onAdLoaded();

    void onAdFailedToLoad(DorlebexError error);

    void onAdShown();

    void onAdFailedToShow(DorlebexError error);

    void onAdImpression();

    void onAdClosed();
}
