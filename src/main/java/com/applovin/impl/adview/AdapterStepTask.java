package com.applovin.impl.adview;

import android.app.Activity;

import app.ads.result.AdError2;
import app.ads.result.ErrorCode;
import app.ads.rtb.RtbInterstitialAdapterLegacy;
import app.rtb.RtbBidContext;

/**
 * A merged step of the app posted to an executor, chosen by kind. Case 8: the rewarded RTB adapter
 * (app/ads/rtb/RtbInterstitialAdapterLegacy) renders the bid it has just asked for itself; an
 * error or a missing bid fails the load (as app/sqlite/AdEventTask case 21 does for the
 * interstitial).
 */
public final class AdapterStepTask implements Runnable {
    private final Object target;
    private final Object argument;
    private final int kind;

    public AdapterStepTask(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 8) {
            RtbInterstitialAdapterLegacy adapter = (RtbInterstitialAdapterLegacy) target;
            Activity activity = (Activity) argument;
            RtbBidContext bid = adapter.winningBid;
            if (bid != null && bid.error == null && adapter.rendererSession != null) {
                adapter.renderer.renderBid(adapter.rendererSession, bid, activity, adapter);
            } else {
                adapter.handleCallback(bid != null && bid.error != null ? bid.error : new AdError2(ErrorCode.NO_FILL, "No RTB bid."));
            }
        }
    }
}
