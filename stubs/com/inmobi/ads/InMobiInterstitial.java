// Stand-in for the InMobi ad SDK's interstitial (the SDK is not served by a registry). It never
// holds an ad: a load ends in the listener's onAdLoadFailed with NO_FILL on the main thread, and
// it is never ready to show.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {
    private final InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed(this,
                new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No ad available.")));
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
