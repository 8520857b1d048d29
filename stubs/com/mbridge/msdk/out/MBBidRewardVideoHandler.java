// Stand-in for the Mintegral (MBridge) ad SDK's rewarded video handler for a won bid (the SDK is
// not served by a registry): loadFromBid fills for a bid token (MBStandInAd) and tells
// onLoadSuccess and onVideoLoadSuccess, else onVideoLoadFail; showFromBid shows the plain ad once
// (onAdShow, onVideoAdClicked, then onVideoComplete and onAdClose as it ends), and without an ad
// ends in onShowFail.
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBStandInAd;

public class MBBidRewardVideoHandler {
    private RewardVideoListener listener;
    private boolean ready;

    public MBBidRewardVideoHandler(String placementId, String unitId) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        MBStandInAd.load(token, new MBStandInAd.Fill() {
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

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid() {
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
}
