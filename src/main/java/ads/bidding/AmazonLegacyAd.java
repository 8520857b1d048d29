/*
 * Deprecated banner adapter that keeps only the bidder table and a lock-and-condition pair for
 * threads waiting on a load. It parses the placement map without keeping the result and exposes no
 * bid context. As a FillCallback, a cancelled or failed fill wakes one waiter on loadedCondition,
 * while a completed fill signals nothing. startShow() never requests an ad; it reports error 7
 * through runWithEvent() instead.
 */
package ads.bidding;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.banner.BaseBannerAdAdapter;
import app.fill.FillCallback;
import app.fill.RequestParams;
import app.fill.TaskScheduler;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonPayloadData;
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import presentation.AppServices;
import ads.navidad.AdEventTracker;
import ad.adapters.IbaStatus;
import ads.error.AdError2;
import adcontext.AdContext;
import app.rtb.RtbBidContext;
import errorinfo.AdErrorInfo;
import headerbidding.HbAdAdapter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@Deprecated
public final class AmazonLegacyAd extends BaseBannerAdAdapter implements HbAdAdapter, FillCallback {
    /**
     * Guards loadedCondition; the condition can only be signalled while this lock is held.
     */
    public final ReentrantLock lock2 = new ReentrantLock();
    public final Condition loadedCondition = this.lock2.newCondition();
    public final AmazonPayloadData payloadData;

    public AmazonLegacyAd(String providerId, String networkName, boolean enabled, int priority, int timeoutSeconds, int maxRetries, Map placements, Map payload, List configList, AppServices appServices, TaskScheduler taskScheduler, AdEventTracker eventTracker, BidPricing bidPricing, double floorPrice) {
        super(providerId, networkName, enabled, priority, timeoutSeconds, maxRetries, configList, appServices, taskScheduler, eventTracker, floorPrice);
        AmazonPlacementData.Companion.getClass();
        // The parsed placement is not kept; only the payload is stored.
        AmazonPlacementData.Companion2.fromMap(placements);
        AmazonPayloadData.Companion.getClass();
        this.payloadData = AmazonPayloadData.Companion2.fromMap(payload);
    }

    /**
     * Wakes at most one thread waiting on loadedCondition. A signal with no waiter is lost,
     * because a Condition keeps no count.
     */
    public final void signalLoaded() {
        ReentrantLock lock = this.lock2;
        // Condition.signal() throws IllegalMonitorStateException unless lock2 is held, hence the
        // lock. The finally block releases the lock even if signal throws.
        lock.lock();

        try {
            this.loadedCondition.signal();
        } finally {
            lock.unlock();
        }

    }

    @Override
    @NonNull
    public final AdContext createAdContext() {
        IbaStatus adNetwork = IbaStatus.IBA_NOT_SET;
        String unitId;
        // Uses the explicit ad units when set, else the placement config's defaults. The rest of
        // the context is fixed: consent -1, request type 1, not interstitial.
        AdUnits adUnits = this.adUnits;
        if (adUnits == null) {
            adUnits = this.placementConfig.defaultAdUnits;
        }
        unitId = adUnits.getId();
        AdContext adContext = new AdContext();
        adContext.userOptIn = -1;
        adContext.userAdConsent = -1;
        adContext.adNetworkName = this.networkName;
        adContext.adNetwork = adNetwork;
        adContext.reportedAdNetwork = 0;
        adContext.requestType = 1;
        adContext.isInterstitial = false;
        adContext.isoCountryCode = false;
        adContext.unitId = unitId;
        adContext.analytics = this.analytics;
        return adContext;
    }

    @Override
    public final View createAdView() {
        // Rendering is left to another SDK, so no view is built; error 4 is reported through
        // runOnUi().
        this.runOnUi(new AdErrorInfo(4, "No implementation. Should be rendered via other sdk."));
        return null;
    }

    @Override
    public final RtbBidContext getBidContext() {
        // Always null: this adapter records no bid.
        return null;
    }

    @Override
    public final Map<String, RtbBidderPayload> getBidders() {
        return this.payloadData.getBidders();
    }

    @Override
    public final void load() {
    }

    @Override
    public final void onCancel(RequestParams params) {
        // Cancel and error both wake a thread waiting on loadedCondition.
        this.signalLoaded();
    }

    @Override
    public final void onComplete(Object result, RequestParams params) {
        // The cast only checks the result type: a non-null result of another type throws
        // ClassCastException. Nothing is signalled on success.
        Void ad = (Void) result;
    }

    @Override
    public final void onError(Throwable error, RequestParams params) {
        this.signalLoaded();
    }

    @Override
    public final void startShow(Activity activity) {
        // No ad is shown from here; error 7 is reported with the skip message.
        this.runWithEvent(new AdError2(7, "Skipped since we do everything in 'preload'"));
    }
}
