package com.applovin.impl;

import android.app.Activity;

import ads.model.AdType;
import ads.rtb.Dimensions;
import ads.rtb2.RtbBidAdapterV2;
import app.rtb.RtbBidContext;
import app.rtb2.RtbRequestContext;

/**
 * A merged step of the app posted to an executor, chosen by kind. Case 7: the header-bidding
 * loader interstitial (ads/rtb2/RtbBidAdapterV2) asks its bid for the activity's size, with the best
 * price of the auction's other bids (or none) as the bid floor, and keeps it as the bid it offers
 * the auction (its winner); a bid is reported loaded, an error goes to its callbacks.
 */
public final class AdStepTask implements Runnable {
    private final Object target;
    private final Object argument;
    private final Object activity;
    private final int kind;

    public AdStepTask(Object target, Object argument, Object activity, int kind) {
        this.target = target;
        this.argument = argument;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 7) {
            RtbBidAdapterV2 adapter = (RtbBidAdapterV2) target;
            Activity activity = (Activity) this.activity;
            RtbRequestContext context = new RtbRequestContext(adapter.listener, adapter.placementId, adapter.priority,
                    adapter.adInfo != null ? adapter.adInfo.extras : null, (Double) argument);
            RtbBidContext bid = adapter.bidderSettings.parseBidResponse(activity, AdType.INTERSTITIAL, adapter.placementId, adapter.payload,
                    new Dimensions(adapter.requestConfig.getWidth(activity), adapter.requestConfig.getHeight(activity)),
                    adapter.adUnitName, adapter.eventSink, context, adapter.adInfo);
            adapter.bid = bid;
            if (bid.error == null) {
                if (adapter.adInfo != null) {
                    adapter.adInfo.updateParams(bid);
                }
                adapter.refreshState();
            } else {
                adapter.handleCallback(bid.error);
            }
        }
    }
}
