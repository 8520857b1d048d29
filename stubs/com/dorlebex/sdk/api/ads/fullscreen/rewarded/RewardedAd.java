// Stand-in for the renamed ad SDK that the app calls Dorlebex: the rewarded ad (not served by a registry). A
// load fills with a plain ad on the main thread; a show tells the callback of the show, the impression, the
// reward and the close.
package com.dorlebex.sdk.api.ads.fullscreen.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dorlebex.sdk.api.ads.fullscreen.FullScreenAd;
import com.dorlebex.sdk.api.general.DorlebexError;

public class RewardedAd extends FullScreenAd {
    private final RewardedAdCallback callback;

    private RewardedAd(RewardedAdCallback callback) {
        this.callback = callback;
    }

    public static void load(Activity activity, RewardedAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd(callback)));
    }

    @Override
    protected void onShown() {
        callback.onAdShown(this);
        callback.onAdImpression();
        callback.onRewardReceived();
        callback.onAdClosed(this);
    }

    @Override
    protected void onShowFailed(String message) {
        callback.onAdFailedToShow(new DorlebexError(-1, message));
    }
}
