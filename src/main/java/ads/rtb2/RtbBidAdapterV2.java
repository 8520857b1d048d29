/*
 * Facebook-style ad adapter that also acts as an RTB bid source: it exposes the payload's bidders,
 * gives out its held bid only to adapters the bid validates for, and reports the payload's price
 * threshold as bid extras. Loading releases and drops any held InventoryRenderer. When an activity
 * is ready, it finds the highest positive bidder price in the current auction record and passes it
 * to an AdStepTask through the dispatcher. show only checks the logger.
 */
package ads.rtb2;

import android.app.Activity;

import ads.base.AbstractFacebookAd;

import com.applovin.impl.AdStepTask;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.ads.overlay.AppServices;
import app.ads.rtb.RtbBidProcessor;
import app.ads.rtb.RtbBidderSource;
import app.rtb.BidAware;
import app.rtb.RtbBidContext;

import ads.execution.TaskExecutor;
import ads.rtb.InventoryRenderer;
import ads.format.AdRequestType;
import ads.callbacks2.AdLoadCallbacks;
import ads.markers.LoggerProvider;
import creatives.CreativeSizesUtils;
import filter.AdFilter;
import selection.AuctionRecord;

public class RtbBidAdapterV2 extends AbstractFacebookAd implements RtbBidderSource, BidAware {

    public final RtbAdapterPayload payload;
    public final RtbBidProcessor bidderSettings;
    /**
     * Not assigned in this class; findBidderFor and getWinner both read it.
     */
    public RtbBidContext bid;
    public InventoryRenderer bidResultHandler;
    public final CreativeSizesUtils requestConfig;
    public final AdRequestType eventSink;

    public RtbBidAdapterV2(String adType, String adUnit, boolean cacheUrlBlockExpiry, int expiryReductionMs, RtbAdapterPayload baseEngineSettings, List<AdFilter> filters, AppServices services, TaskExecutor taskExecutor, AdLoadCallbacks callbacks, CreativeSizesUtils broadcaster, InventoryRenderer bidResultHandler, RtbBidProcessor bidderSettings, AdRequestType eventSink, double minimumCpm) {
        super(adType, adUnit, cacheUrlBlockExpiry, expiryReductionMs, filters, services, taskExecutor, callbacks, minimumCpm);
        this.payload = baseEngineSettings;
        this.requestConfig = broadcaster;
        this.bidderSettings = bidderSettings;
        this.bidResultHandler = bidResultHandler;
        this.eventSink = eventSink;
    }

    @Override
    public Map<String, RtbBidderPayload> getBidders2() {
        return payload.getBidders();
    }

    @Override
    public RtbBidContext findBidderFor(AdAdapter adAdapter) {
        // Null when no bid is held or isValidFor rejects the adapter's ad unit id.
        return (bid != null && bid.isValidFor(adAdapter.getAdUnitId(), adAdapter)) ? bid : null;
    }

    @Override
    public void performLoad() {
        Objects.requireNonNull(LoggerProvider.getLogger());
        // Null logger or null bidderSettings throws NullPointerException before the renderer is
        // released.
        Objects.requireNonNull(bidderSettings);
        if (bidResultHandler != null) {
            bidResultHandler.release();
        }
        // Cleared so a repeated performLoad does not release the same renderer again.
        bidResultHandler = null;
    }

    @Override
    public void onActivityReady(Activity activity) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        final Double expectedPrice;
        final AuctionRecord record = adInfo;
        // Example: prices 0.3 and 0.9 give 0.9. No record, no bidder list, or no price above 0
        // gives null.
        if (record != null && record.getBidders() != null) {
            double maxPrice = 0.0d;
            for (RtbBidContext bid : record.getBidders()) {
                if (bid != null && bid.price > maxPrice) {
                    maxPrice = bid.price;
                }
            }
            if (maxPrice > 0.0d) {
                expectedPrice = Double.valueOf(maxPrice);
            } else {
                expectedPrice = null;
            }
        } else {
            expectedPrice = null;
        }

        // AdStepTask gets this adapter, the price (possibly null) and the activity.
        dispatcher.execute(new AdStepTask(this, expectedPrice, activity, 7));
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public void show(Activity activity) {
        // Only a null check on the logger; nothing is displayed here.
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public Map<String, Object> getBidExtras() {
        final Map<String, Object> params = new HashMap<>();
        // Fresh single-entry map per call, read from the payload each time.
        params.put("price_threshold", this.payload.getPriceThreshold());
        return params;
    }

    @Override
    public RtbBidContext getWinner() {
        // Returns the held bid without the isValidFor check done by findBidderFor.
        return bid;
    }

}
