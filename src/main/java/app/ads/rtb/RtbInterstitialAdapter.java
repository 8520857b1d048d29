/*
 * An RTB interstitial adapter. loadRtbAd asks the bid processor for a bid sized to the screen,
 * keeps it as winningBid and lifts adjustedScore to its price. onActivityReady then renders the
 * auction's bid that lists this adapter's unit among its renderer ids, and show displays it
 * through the same renderer session unless the bid has expired. Renderer callbacks (onReady,
 * onError, onAdShown, onAdClicked, onAdClosed) feed results back into the base class's scheduling
 * and load callbacks. winningBid is the state they share: findBidderFor, getWinner, isLoaded and
 * getBidExtras read it, so show needs a prior loadRtbAd or setRtbResult.
 */
package app.ads.rtb;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.impl.adview.a0_2;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import ads.model.AdType;
import kotlin.coroutines.Continuation;
import ads.base.AbstractFacebookAd;
import app.rtb.BidAware;
import app.rtb.RtbBidContext;
import ads.execution.TaskExecutor;
import filter.AdFilter;
import ads.format.AdRequestType;
import ads.callbacks2.AdLoadCallbacks;
import ads.markers.LoggerProvider;
import ads.rtb.AdEventListener;
import ads.rtb.Dimensions;
import ads.rtb.InventoryRenderer;
import ads.rtb.RendererListener;
import app.rtb2.RtbRequestContext;
import app.ads.result.AdError2;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import app.ads.result.ErrorCode;
import app.sqlite.AdEventTask;
import creatives.CreativeSizesUtils;
import selection.AuctionRecord;
import app.ads.overlay.AppServices;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class RtbInterstitialAdapter extends AbstractFacebookAd implements RtbBidderSource, SignalCollector, RendererListener, AdEventListener, BidAware {

    public RtbBidProcessor renderer;
    /**
     * Given at construction and released by performLoad, which also nulls it; this class never
     * sets it again, so after performLoad the bidder-list path of onActivityReady fails.
     */
    public InventoryRenderer rendererSession;
    public CreativeSizesUtils sizeProvider;
    public RtbAdapterPayload rtbPayload;
    public AdRequestType adSource;
    /**
     * Null until loadRtbAd or setRtbResult sets it; show fails with OTHER while it is null.
     */
    public RtbBidContext winningBid;
    /** Marks the auction's bid request (every source but S2S). */
    public final BidTracker bidTracker = new BidTracker();

    /**
     * Nothing here is null-checked: getBidders2 and getExtraData dereference rtbPayload, and
     * loadRtbAd dereferences renderer and sizeProvider.
     */
    public RtbInterstitialAdapter(String adUnitId, String placementId, boolean epv, int priority, RtbAdapterPayload rtbPayload,
                                  List<AdFilter> adFilters, AppServices bridge, TaskExecutor executor, AdLoadCallbacks callbacks,
                                  CreativeSizesUtils sizeProvider, InventoryRenderer rendererSession, RtbBidProcessor renderer, AdRequestType adSource,
                                  double rtbMinPrice) {
        super(adUnitId, placementId, epv, priority, adFilters, bridge, executor, callbacks, rtbMinPrice);
        this.rtbPayload = rtbPayload;
        this.sizeProvider = sizeProvider;
        this.renderer = renderer;
        this.rendererSession = rendererSession;
        this.adSource = adSource;
    }

    @Override
    public Map<String, RtbBidderPayload> getBidders2()
    {
        return  rtbPayload.getBidders();
    }


    @Override
    public RtbBidContext findBidderFor(AdAdapter adapter) {
        // The held bid is returned only when it validates for the given adapter and its ad unit
        // id; with no held bid, or a failed check, the answer is null.
        if (winningBid != null) {
            if (winningBid.isValidFor(adapter.getAdUnitId(), adapter)) {
                return winningBid;
            }
        }
        return null;
    }


    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        Logger l = LoggerProvider.getLogger();
        // The auction record is updated with the held bid before the failure goes out, prefixed
        // with "CreativeLoadFail - ".
        if (adInfo != null) {
            adInfo.updateParams(winningBid);
        }
        handleCallback(new AdError2(errorCode, a0_2.b("CreativeLoadFail - ", errorMessage)));
        l.getClass();
    }




    @Override
    public void onAdShown() {
        Logger l = LoggerProvider.getLogger();
        scheduleCleanup();
        l.getClass();
    }

    @Override
    public void performLoad() {
        Logger l = LoggerProvider.getLogger();
        renderer.getClass();
        if(rendererSession != null) {
            // Nulling the field after release keeps a second performLoad from releasing the same
            // session twice.
            rendererSession.release();
        }
        rendererSession = null;
    }

    @Override
    public void onActivityReady(Activity activity) {
        Logger l = LoggerProvider.getLogger();

        // Three outcomes. A non-empty bidders list renders the matching bid. An auction record
        // without bidders and no winningBid queue a task on the executor. Anything else reports
        // NO_FILL.
        if (adInfo != null && adInfo.getBidders() != null && !adInfo.getBidders().isEmpty()) {
            // Pick the bid whose renderer ids include this adapter's id
            RtbBidContext winningContext = null;
            // Every bid is scanned and the last match wins: if two bids both list adUnitName, the
            // second is rendered. Null bids, payloads or id lists are skipped.
            for (RtbBidContext bid : adInfo.getBidders()) {
                if (bid != null && bid.bidderPayload != null && bid.bidderPayload.getRendererIds() != null) {
                    if(bid.bidderPayload.getRendererIds().contains(adUnitName))
                        winningContext = bid;
                }
            }
            // Both a live session and a matching bid are needed; lacking either, the error is
            // OTHER with the same message.
            if (rendererSession != null && winningContext != null) {
                renderer.renderBid(rendererSession, winningContext, activity, this);
            } else {
                l = LoggerProvider.getLogger();
                handleCallback(new AdError2(ErrorCode.OTHER, "O7InventoryRendererAdapter already cleaned up"));
            }
        }
        else if(winningBid == null && adInfo != null){
            dispatcher.execute(new AdEventTask(this, activity, 21));
        }
        else{
            // Reached when adInfo is null, or when a bid is already held while the record has no
            // bidder list; either way the result is NO_FILL.
            l = LoggerProvider.getLogger();
            handleCallback(new AdError2(ErrorCode.NO_FILL, "Failed to load ad for RTB renderer."));
        }

        l.getClass();
    }


    @Override
    public void show(Activity activity) {
        Logger l = LoggerProvider.getLogger();

        // An expired bid goes out as AD_EXPIRED through task code 22 on the main thread, the same
        // route onAdError takes; only a held, unexpired bid reaches scheduleReset and showAd.
        if(winningBid != null){
            if(winningBid.isExpired()) {
                AdFailure adFailure = new AdFailure(AdFailureReason.AD_EXPIRED,"Rtb Interstitial ad bid expiration reached");
                dispatcher.executeOnMainThread(new AdEventTask(this,adFailure, 22));
                return;
            }
        }
        else{
            onAdError(AdFailureReason.OTHER,"WinningContext null");
            return;
        }

        scheduleReset();

        renderer.showAd(rendererSession, this);

        l.getClass();
    }

    public void loadRtbAd(Context context, AuctionRecord auctionRecord) {
        Logger l = LoggerProvider.getLogger();
        // Only sources other than S2S mark the auction's bid request, and they do so before the
        // bid is asked for.
        if(isNotS2S()){
            bidTracker.track(this,this.adInfo);
        }
        // The request context carries the app services, placement, priority and the auction
        // record's extras.
        RtbRequestContext asyncRtbRequestContext = new RtbRequestContext(listener, placementId, this.priority, auctionRecord.extras, null);
        // The processor's result is dereferenced on the next line, so it must never be null. The
        // creative size is the size provider's width and height for this context.
        winningBid = renderer.parseBidResponse(context, AdType.INTERSTITIAL, placementId, rtbPayload, new Dimensions(sizeProvider.getWidth(context),
                sizeProvider.getHeight(context)), adUnitName, adSource, asyncRtbRequestContext, auctionRecord);

        // Example: a bid priced 1.5 sets adjustedScore to 1.5, while a price of 0.0 or below keeps
        // the previous score.
        this.adjustedScore = winningBid.price > 0.0 ? winningBid.price : adjustedScore;

        l.getClass();
    }

    @Override
    public void onAdError(AdFailureReason failReason, String errorMessage) {
        Logger l = LoggerProvider.getLogger();
        AdFailure adFailure  = new AdFailure(failReason, errorMessage);
        // Failures are always delivered as task code 22 on the main thread, not on the caller's
        // thread.
        dispatcher.executeOnMainThread(new AdEventTask(this,adFailure, 22));
        l.getClass();
    }

    public boolean isNotS2S() {
        // A null adSource also counts as not S2S, so it gets tracked.
        if(adSource != AdRequestType.S2S){
            return true;
        }
        return false;
    }

    // The adapter's extra data (AdAdapter.getExtraData): for an RTB adapter, its price threshold.
    @Override
    public Map<String, Object> getExtraData() {
        // A new map is built on each call, holding only the payload's price threshold under
        // "price_threshold".
        Map<String, Object> bidLoseExtras = new HashMap<>();
        bidLoseExtras.put("price_threshold",rtbPayload.getPriceThreshold());
        return bidLoseExtras;
    }

    @Override
    public void onAdClicked() {
        Logger l = LoggerProvider.getLogger();
        scheduleInit();
        l.getClass();

    }

    @Override
    public void onReady() {
        Logger l = LoggerProvider.getLogger();
        // The record takes the held bid's parameters before state is refreshed, in the same order
        // onError uses before it reports.
        if(adInfo != null){
            adInfo.updateParams(winningBid);
        }
        refreshState();
        l.getClass();
    }


    @Override
    public void onAdCompleted() {

    }


    @Override
    public RtbBidContext getWinner() {
        return winningBid;
    }

    @Override
    public void onAdClosed() {
        Logger l = LoggerProvider.getLogger();
        // Closing the ad schedules a new load.
        scheduleLoad(true);
        l.getClass();
    }

    // The adapter as the RTB adapters of app/ads/adapters (RtbRewardedAdapter) read it: the same
    // members under their names, and the load result they hand back.

    public AppServices getAppServices() { return listener; }
    public TaskExecutor getTaskExecutor() { return dispatcher; }
    public AdLoadCallbacks getAdAdapterCallbackDispatcher() { return stateManager; }
    /** The network's placement the bid is asked for (the processor's first id). */
    public String getAdNetworkName() { return placementId; }
    /** The ad unit the bid is asked for (the processor's second id). */
    public String getSdkId() { return adUnitName; }
    public RtbAdapterPayload getAdapterPayload() { return rtbPayload; }
    public CreativeSizesUtils getCreativeSizesUtils() { return sizeProvider; }
    public RtbBidProcessor getRtbProxy() { return renderer; }
    public AdRequestType getAdAdapterFactoryImplementation() { return adSource; }
    /** The ad's price: the winning bid's when it had one, else the price it was built with. */
    public Double getRaisedPrice() { return adjustedScore; }
    /** The request data of this ad (its filter context). */
    public request.AdRequest2 getAdParams() { return buildFilterContext(); }
    /** The last bid result. */
    public RtbBidContext getRtbResult() { return winningBid; }
    /**
     * Replacing the bid here changes what isLoaded, getWinner, findBidderFor and show see, without
     * tracking, pricing or a request.
     */
    public void setRtbResult(RtbBidContext value) { winningBid = value; }
    /** The token of the last bid, sent with the next request. */
    public String rtbToken;

    /** The extras of the held bid (its targeting values and bidder); empty without a bid. */
    @Override
    public Map<String, Object> getBidExtras() {
        // A copy is returned, so callers' edits never reach the bid's own extras; a bid with null
        // extras gives an empty map.
        return winningBid != null && winningBid.extras != null ? new HashMap<>(winningBid.extras) : new HashMap<>();
    }

    /** A bid is held and it carries no error. */
    public boolean isLoaded() {
        // Example: a held bid whose error field is set counts as not loaded, and so does no bid at
        // all.
        return winningBid != null && winningBid.error == null;
    }

    /** The end of a load: ready without an error, else the error goes to the callbacks. */
    public void handleAdLoadedCallback(AdError2 error) {
        // A null error means success: onReady updates the record and refreshes state. Any other
        // error goes straight to the callbacks.
        if (error == null) {
            onReady();
        } else {
            handleCallback(error);
        }
    }

    @Nullable
    @Override
    public Object collectSignals(@NonNull Context context, @NonNull Continuation<? super Map<String, ? extends Object>> callback) {
        return null;
    }
}
