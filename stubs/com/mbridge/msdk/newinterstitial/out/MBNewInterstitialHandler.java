// Stand-in for the Mintegral (MBridge) ad SDK's interstitial handler (the SDK is not served by a registry).
// It never holds an ad: a load ends in the listener's onResourceLoadFail on the main thread, and a
// show in onShowFail.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.mbridge.msdk.out.MBridgeIds;

public class MBNewInterstitialHandler {
    private NewInterstitialListener listener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        fail();
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
        if (listener != null) {
            listener.onShowFail(new MBridgeIds(), "no ad loaded");
        }
    }

    private void fail() {
        NewInterstitialListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onResourceLoadFail(new MBridgeIds(), "no fill");
            }
        });
    }
}
