// Stand-in for the APS/DTB ad SDK's interstitial renderer (the SDK is not served by a registry).
// It renders nothing: fetching a bid's markup ends in the listener's onAdFailed, and show does
// nothing.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DTBAdInterstitial {
    private final DTBAdInterstitialListener listener;

    public DTBAdInterstitial(Context context, DTBAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void fetchAd(String markup) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(null));
    }

    public void show() {
    }
}
