// Stand-in for the renamed ad SDK that the app calls Dorlebex: the rewarded ad (not served by a registry). It
// never fills: a load ends in the callback's onAdFailedToLoad on the main thread.
package com.dorlebex.sdk.api.ads.fullscreen.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.dorlebex.sdk.api.ads.fullscreen.FullScreenAd;
import com.dorlebex.sdk.api.general.DorlebexError;

public class RewardedAd extends FullScreenAd {
    private RewardedAd() {
    }

    public static void load(Activity activity, RewardedAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new DorlebexError(-1, "No fill.")));
    }
}
