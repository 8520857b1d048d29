/*
 * Banner adapter that also serves as an RTB bid source: it exposes the payload's bidders, gives
 * out its held bid only to adapters the bid validates for, and reports the payload's price
 * threshold as bid extras. Loading releases and drops any held InventoryRenderer. When an activity
 * is ready, it takes the highest positive bidder price from the current auction record and hands
 * it to an AdapterActivityTask through the dispatcher. buildFilterContext builds a fixed single-ad
 * request from the placement and the auction's ad unit id.
 */
package ads.rtb2;

import android.app.Activity;
import android.view.View;

import banner.ads.BaseBannerAdapter;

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
import app.callbacks.AdapterActivityTask;

import ads.execution.TaskExecutor;
import ads.rtb.InventoryRenderer;
import ads.format.AdRequestType;
import ads.callbacks2.AdLoadCallbacks;
import ads.markers.LoggerProvider;
import creatives.CreativeSizesUtils;
import filter.AdFilter;
import selection.AuctionRecord;
import request.AdRequest2;
import ad.adapters.IbaStatus;

public class RtbBidAdapter extends BaseBannerAdapter implements RtbBidderSource, BidAware {

    public final RtbAdapterPayload payload;
    public final RtbBidProcessor bidderSettings;
    /**
     * Not assigned in this class; findBidderFor and getWinner both read it.
     */
    public RtbBidContext bid;
    /**
     * Released and nulled by performLoad, so a second performLoad finds null and skips the
     * release.
     */
    public InventoryRenderer bidResultHandler;
    public final CreativeSizesUtils requestConfig;
    public final AdRequestType eventSink;

    public RtbBidAdapter(String adType, String adUnit, boolean cacheUrlBlockExpiry, int expiryReductionMs, int priority, int sortingKey, RtbAdapterPayload baseEngineSettings, List<AdFilter> filters, AppServices services, TaskExecutor taskExecutor, AdLoadCallbacks callbacks, CreativeSizesUtils broadcaster, InventoryRenderer bidResultHandler, RtbBidProcessor bidderSettings, AdRequestType eventSink, double minimumCpm) {
        super(adType, adUnit, cacheUrlBlockExpiry, expiryReductionMs, priority, sortingKey, filters, services, taskExecutor, callbacks, minimumCpm);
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
        // Null when no bid is held or isValidFor rejects this adapter's ad unit id; otherwise the
        // held bid itself.
        return (bid != null && bid.isValidFor(adAdapter.getAdUnitId(), adAdapter)) ? bid : null;
    }

    @Override
    public void performLoad() {
        // Both checks only guard: a null logger or null bidderSettings throws NullPointerException
        // before the renderer is touched.
        Objects.requireNonNull(LoggerProvider.getLogger());
        Objects.requireNonNull(bidderSettings);
        if (bidResultHandler != null) {
            bidResultHandler.release();
        }
        // Nulled after release so this method never releases the same renderer twice.
        bidResultHandler = null;
    }

    @Override
    public AdRequest2 buildFilterContext() {
        IbaStatus ibaStatus = IbaStatus.IBA_NOT_SET;

        String placementId = this.placementId;

        // Throws NullPointerException when adInfo is null. The request fields under the names
        // AdRequest2 (and AbstractFacebookAd) give them: the size (-1, -1), the first position,
        // one ad, not rewarded, not preloaded, and the auction's ad unit id.
        String requestId = adInfo.adUnit.getId();

        AdRequest2 context = new AdRequest2(null);
        context.width = -1;
        context.height = -1;
        context.placementId = placementId;
        // IBA_NOT_SET is used on every call; no status from the adapter or the auction is
        // consulted.
        context.ibaStatus = ibaStatus;
        context.position = 0;
        context.adCount = 1;
        context.rewarded = false;
        context.preloaded = false;
        context.sessionId = requestId;

        return context;
    }

    @Override
    public void onActivityReady(Activity activity) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        final Double expectedPrice;
        final AuctionRecord record = adInfo;
        // Example: bidder prices 0.5, a null bidder and 1.2 give 1.2. All prices at or below 0, an
        // empty list, no bidder list or no record give null rather than 0.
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

        // The price, possibly null, goes to AdapterActivityTask together with this adapter and the
        // activity; the logger checks bracket this hand-off.
        dispatcher.execute(new AdapterActivityTask(this, expectedPrice, activity, 4));
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public View createContentView() {
        Objects.requireNonNull(LoggerProvider.getLogger());
        // Always null; this adapter supplies no content view of its own.
        return null;
    }

    @Override
    public Map<String, Object> getBidExtras() {
        final Map<String, Object> params = new HashMap<>();
        // A new map with this single key is built on every call, so callers may change it without
        // touching the payload.
        params.put("price_threshold", this.payload.getPriceThreshold());
        return params;
    }

    @Override
    public RtbBidContext getWinner() {
        // Returns the field findBidderFor reads, but without its isValidFor check.
        return bid;
    }

}
