// Stand-in for the BidMachine ad SDK's interstitial (the SDK is not served by a registry). It never
// holds an ad: a load ends in the listener's onAdLoadFailed with the no-fill code on the main
// thread, and it can never show.
package io.bidmachine.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import io.bidmachine.utils.BMError;

public class InterstitialAd {
    private InterstitialListener listener;

    public InterstitialAd(Context context) {
    }

    public InterstitialAd setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialAd load(InterstitialRequest request) {
        InterstitialListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onAdLoadFailed(this, new BMError(BMError.NO_FILL_CODE, "No fill for bid payload " + request.getBidPayload() + "."));
            }
        });
        return this;
    }

    public boolean canShow() {
        return false;
    }

    public boolean isExpired() {
        return false;
    }

    public void show() {
        if (listener != null) {
            listener.onAdShowFailed(this, new BMError(BMError.NO_FILL_CODE, "No ad loaded."));
        }
    }
}
