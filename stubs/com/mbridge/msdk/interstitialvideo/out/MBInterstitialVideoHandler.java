// Stand-in for the Mintegral (MBridge) ad SDK's interstitial video handler (the SDK is not served
// by a registry): load fills for the handler's unit (MBStandInAd) and tells onLoadSuccess and
// onVideoLoadSuccess, else onVideoLoadFail; show shows the plain ad once (onAdShow,
// onVideoAdClicked, then onVideoComplete and onAdClose as it ends), and without an ad ends in
// onShowFail.
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;
import com.mbridge.msdk.MBStandInAd;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBInterstitialVideoHandler {
    private InterstitialVideoListener listener;
    private final String unitId;
    private boolean ready;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    /** The older name of setInterstitialVideoListener. */
    public void setRewardVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        MBStandInAd.load(unitId, new MBStandInAd.Fill() {
            public void loaded() {
                ready = true;
                if (listener != null) {
                    listener.onLoadSuccess(new MBridgeIds());
                    listener.onVideoLoadSuccess(new MBridgeIds());
                }
            }

            public void failed(String message) {
                if (listener != null) listener.onVideoLoadFail(new MBridgeIds(), message);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            if (listener != null) listener.onShowFail(new MBridgeIds(), "no ad loaded");
            return;
        }
        ready = false;
        MBStandInAd.show(
                () -> { if (listener != null) listener.onAdShow(new MBridgeIds()); },
                () -> { if (listener != null) listener.onVideoAdClicked(new MBridgeIds()); },
                () -> {
                    if (listener != null) {
                        listener.onVideoComplete(new MBridgeIds());
                        listener.onAdClose(new MBridgeIds(), new RewardInfo());
                    }
                });
    }

    public void clearVideoCache() {
        ready = false;
    }
}
