// Stand-in for the Mintegral (MBridge) ad SDK's interstitial handler (the SDK is not served by a
// registry): load fills for the handler's unit (MBStandInAd) and tells onLoadCampaignSuccess and
// onResourceLoadSuccess, else onResourceLoadFail; show shows the plain ad once (onAdShow,
// onAdClicked, then onVideoComplete and onAdClose as it ends), and without an ad ends in onShowFail.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import com.mbridge.msdk.MBStandInAd;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBNewInterstitialHandler {
    private final MBBidNewInterstitialHandler ad;
    private final String unitId;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.ad = new MBBidNewInterstitialHandler(context, placementId, unitId);
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        ad.setInterstitialVideoListener(listener);
    }

    public void load() {
        ad.loadFromBid(unitId);
    }

    public boolean isReady() {
        return ad.isBidReady();
    }

    public void show() {
        ad.showFromBid();
    }
}
