// Stand-in for the Mintegral (MBridge) ad SDK's interstitial video handler (the SDK is not served by a
// registry). It never holds an ad: a load ends in the listener's onVideoLoadFail on the main
// thread, and a show in onShowFail.
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.mbridge.msdk.out.MBridgeIds;

public class MBInterstitialVideoHandler {
    private InterstitialVideoListener listener;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    /** The older name of setInterstitialVideoListener. */
    public void setRewardVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        InterstitialVideoListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onVideoLoadFail(new MBridgeIds(), "no fill");
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
        if (listener != null) {
            listener.onShowFail(new MBridgeIds(), "no ad loaded");
        }
    }

    public void clearVideoCache() {
    }
}
