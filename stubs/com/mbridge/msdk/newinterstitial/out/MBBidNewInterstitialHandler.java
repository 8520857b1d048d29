// Stand-in for the Mintegral (MBridge) ad SDK's interstitial handler for a won bid (the SDK is not served by a registry).
// It never holds an ad: a load ends in the listener's onResourceLoadFail on the main thread, and a
// show in onShowFail.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.mbridge.msdk.out.MBridgeIds;

public class MBBidNewInterstitialHandler {
    private NewInterstitialListener listener;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        fail();
    }

    public boolean isBidReady() {
        return false;
    }

    public void showFromBid() {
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
