package app.sqlite;

import android.app.Activity;

import ad.adapters.BaseAdAdapter;
import app.ads.result.AdError2;
import app.ads.result.AdFailure;
import app.ads.result.ErrorCode;
import app.ads.rtb.RtbInterstitialAdapter;
import app.rtb.RtbBidContext;

/**
 * An RTB adapter's step posted to its executor. Kind 21: with no auction bids, the adapter asks
 * for its own bid for the activity and renders it (an error or a missing bid fails the load).
 * Kind 22: a show failure goes to the adapter's callbacks.
 */
public final class AdEventTask implements Runnable {
    private final Object target;
    private final Object argument;
    private final int kind;

    public AdEventTask(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 21) {
            RtbInterstitialAdapter adapter = (RtbInterstitialAdapter) target;
            Activity activity = (Activity) argument;
            adapter.loadRtbAd(activity, adapter.adInfo);
            RtbBidContext bid = adapter.winningBid;
            if (bid != null && bid.error == null && adapter.rendererSession != null) {
                adapter.renderer.renderBid(adapter.rendererSession, bid, activity, adapter);
            } else {
                adapter.handleCallback(bid != null && bid.error != null ? bid.error : new AdError2(ErrorCode.NO_FILL, "No RTB bid."));
            }
        } else if (kind == 22) {
            ((BaseAdAdapter) target).showFailed((AdFailure) argument);
        }
    }
}
