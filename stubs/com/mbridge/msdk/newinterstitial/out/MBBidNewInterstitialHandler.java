// Stand-in for the Mintegral (MBridge) ad SDK's interstitial handler for a won bid (the SDK is not
// served by a registry): loadFromBid fills for a bid token (MBStandInAd) and tells
// onLoadCampaignSuccess and onResourceLoadSuccess, else onResourceLoadFail; showFromBid shows the
// plain ad once (onAdShow, onAdClicked, then onVideoComplete and onAdClose as it ends), and
// without an ad ends in onShowFail.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import com.mbridge.msdk.MBStandInAd;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBBidNewInterstitialHandler {
    private NewInterstitialListener listener;
    private boolean ready;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        MBStandInAd.load(token, new MBStandInAd.Fill() {
            public void loaded() {
                ready = true;
                if (listener != null) {
                    listener.onLoadCampaignSuccess(new MBridgeIds());
                    listener.onResourceLoadSuccess(new MBridgeIds());
                }
            }

            public void failed(String message) {
                if (listener != null) listener.onResourceLoadFail(new MBridgeIds(), message);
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
                () -> { if (listener != null) listener.onAdClicked(new MBridgeIds()); },
                () -> {
                    if (listener != null) {
                        listener.onVideoComplete(new MBridgeIds());
                        listener.onAdClose(new MBridgeIds(), new RewardInfo());
                    }
                });
    }
}
