// Stand-in for the Mintegral (MBridge) ad SDK's rewarded video handler for a won bid (the SDK is not served
// by a registry). It never holds an ad: a load ends in the listener's onVideoLoadFail on the main
// thread, and a show in onShowFail.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;

public class MBBidRewardVideoHandler {
    private RewardVideoListener listener;

    public MBBidRewardVideoHandler(String placementId, String unitId) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        RewardVideoListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onVideoLoadFail(new MBridgeIds(), "no fill");
            }
        });
    }

    public boolean isBidReady() {
        return false;
    }

    public void showFromBid() {
        if (listener != null) {
            listener.onShowFail(new MBridgeIds(), "no ad loaded");
        }
    }
}
