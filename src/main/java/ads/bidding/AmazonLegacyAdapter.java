/*
 * A deprecated Amazon adapter that sends no request of its own. load does nothing, startShow
 * reports error 7 and onShow reports error 4, so it never supplies a bid, and getBidResult always
 * returns null. As a FillCallback, its onError and onCancelled wake one thread waiting on the
 * ready condition, while onComplete does not. Of the parsed configuration, only the payload's
 * bidder map is kept.
 */
package ads.bidding;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonPayloadData;
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import app.rtb.RtbBidContext;
import app.fill.FillCallback;
import app.fill.RequestParams;
import app.fill.TaskScheduler;
import ads.navidad.AdEventTracker;
import ads.fullpage.AbstractFullpageAd;
import ad.adapters.IbaStatus;
import presentation.AppServices;
import ads.context.AdContext;
import ads.show.AdErrorInfo;
import ads.error.AdError2;
import ads.headerbidding.HbAdAdapter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@Deprecated
public final class AmazonLegacyAdapter extends AbstractFullpageAd implements HbAdAdapter, FillCallback {

    /**
     * Guards ready; signalReady takes this lock before signalling, because Condition.signal
     * requires the caller to hold the lock it belongs to.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition ready = lock.newCondition();
    public final AmazonPayloadData payloadData;

    public AmazonLegacyAdapter(String providerId, String networkName, boolean enabled, int timeExpire, Map<String, Object> params, Map<String, Object> payload, List spamFilters, AppServices deviceServices, TaskScheduler taskScheduler, AdEventTracker eventTracker, BidPricing sdkWrapper, double bidPrice) {
        super(providerId, networkName, enabled, timeExpire, spamFilters, deviceServices, taskScheduler, eventTracker, bidPrice);
        AmazonPlacementData.Companion.fromMap(params);
        this.payloadData = AmazonPayloadData.Companion.fromMap(payload);
    }

    @Override
    public final void load() {
    }

    @Override
    public final void startShow(Activity activity) {
        // Reports error 7 through runWithEvent each time startShow is called.
        AdError2 error = new AdError2(7, "Skipped since we do everything in 'preload'");
        runWithEvent(error);
    }

    @Override
    public final void onShow(Activity activity) {
        String message = "No implementation. Should be rendered via other sdk.";
        AdErrorInfo error = new AdErrorInfo(4, message);
        runOnUi(error);
    }

    public final void signalReady() {
        lock.lock();
        try {
            // signal wakes at most one thread waiting on ready; if no thread is waiting, the
            // signal is lost.
            ready.signal();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onComplete(Object value, RequestParams params) {
        // Any non-null value that is not a Void makes this cast throw ClassCastException.
        // Completion does not call signalReady.
        Void result = (Void) value;
    }

    @Override
    public final void onError(Throwable throwable, RequestParams params) {
        signalReady();
    }

    @Override
    public final void onCancelled(RequestParams params) {
        signalReady();
    }

    @Override
    @NonNull
    public final AdContext buildAdData() {
        // Same fixed metadata as the other fullpage adapters; the ad unit id falls back to
        // AdUnitDefaults.DEFAULT when adUnits is null.
        IbaStatus network = IbaStatus.IBA_NOT_SET;
        String adUnit;
        if (adUnits == null) {
            adUnit = AdUnitDefaults.DEFAULT.getId();
        } else {
            adUnit = adUnits.getId();
        }
        AdContext adContext = new AdContext();
        adContext.width = -1;
        adContext.height = -1;
        adContext.networkName = networkName;
        adContext.ibaMode = network;
        adContext.index = 0;
        adContext.count = 1;
        adContext.rewarded = false;
        adContext.nativeAd = false;
        adContext.adUnitId = adUnit;
        adContext.analytics = analytics;
        return adContext;
    }

    @Override
    public final Map<String, RtbBidderPayload> getBidders() {
        return payloadData.getBidders();
    }

    @Override
    public final RtbBidContext getBidResult() {
        // Always null, so header bidding never gets a bid result from this adapter.
        return null;
    }

}
