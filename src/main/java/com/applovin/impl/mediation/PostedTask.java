package com.applovin.impl.mediation;

import android.app.Activity;

import app.ads.result.AdError2;
import app.ads.result.ErrorCode;
import app.ads.rtb.O7RtbAdapter;
import app.rtb.RtbBidContext;

/**
 * A merged step of the app posted to an executor, chosen by kind. Case 16: an RTB banner adapter
 * (app/ads/rtb/O7RtbAdapter) with no auction bids asks for its own bid for the activity and renders
 * it (an error or a missing bid fails the load), as app/sqlite/AdEventTask case 21 does for the
 * interstitial. The group's other cases (11, 19, 25) belong to callers outside the build.
 */
public final class PostedTask implements Runnable {
    private final Object target;
    private final Object argument;
    private final int kind;

    public PostedTask(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 16) {
            O7RtbAdapter adapter = (O7RtbAdapter) target;
            Activity activity = (Activity) argument;
            adapter.attachContext(activity, adapter.adInfo);
            RtbBidContext bid = adapter.winningResult;
            if (bid != null && bid.error == null && adapter.rendererAdapter != null) {
                adapter.rendererHelper.renderBid(adapter.rendererAdapter, bid, activity, adapter);
            } else {
                adapter.handleCallback(bid != null && bid.error != null ? bid.error : new AdError2(ErrorCode.NO_FILL, "No RTB bid."));
            }
        }
    }
}
