package app.ads.rtb;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.impl.adview.a0_2;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import adtype.AdType;
import async.SuspendCallback;
import ads.base.AbstractFacebookAd;
import app.rtb.BidAware;
import app.rtb.BidResponse;
import execution.TaskExecutor;
import filter.AdFilter;
import ads.format.AdRequestType;
import ads.callbacks2.AdLoadCallbacks;
import ads.markers.LoggerProvider;
import rendering.AdEventListener;
import ads.rtb.Dimensions;
import ads.rtb.InventoryRenderer;
import ads.rtb.RendererListener;
import requests.AsyncRtbRequestContext;
import app.ads.result.AdError2;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import app.ads.result.ErrorCode;
import app.sqlite.AdEventTask;
import screen.CreativeSizesUtils;
import selection.AuctionRecord;
import app.ads.overlay.AppServices;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Interstitial adapter that keeps the bid parsed in loadAd as winningBid and renders it through
 * rendererSession using renderer.
 */
public class RtbInterstitialAdapter extends AbstractFacebookAd implements RtbBidderSource, SignalCollector, RendererListener, AdEventListener, BidAware {

    public RtbBidProcessor renderer;
    public InventoryRenderer rendererSession;
    public CreativeSizesUtils sizeProvider;
    public RtbAdapterPayload rtbPayload;
    public AdRequestType adSource;
    public BidResponse winningBid;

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
    public Map<String, RtbBidderPayload> getBidders()
    {
        return  rtbPayload.getBidders();
    }


    @Override
    public BidResponse findBidderFor(AdAdapter adapter) {
        // Returns the held bid only when it matches the asking adapter's ad unit id. Returns null
        // before loadAd or when there is no match.
        if (winningBid != null) {
            if (winningBid.matches(adapter.getAdUnitId(), adapter)) {
                return winningBid;
            }
        }
        return null;
    }


    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        Logger l = LoggerProvider.getLogger();
        // auctionRecord may be absent; when present it is updated with the current bid before the
        // failure callback runs.
        if (auctionRecord != null) {
            auctionRecord.updateParams(winningBid);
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
        // Releases the renderer session and drops it. Later, onActivityReady reports "already
        // cleaned up" if bidders exist, and show passes a null session to showAd.
        Logger l = LoggerProvider.getLogger();
        renderer.getClass();
        if(rendererSession != null) {
            rendererSession.release();
        }
        rendererSession = null;
    }

    @Override
    public void onActivityReady(Activity activity) {
        Logger l = LoggerProvider.getLogger();

        // Three outcomes. A non-empty bidders list renders the matching bid. No bidders and no
        // winningBid queue a task on the executor. An empty bidders list with a winningBid reports
        // NO_FILL.
        if (auctionRecord != null && auctionRecord.bidders != null && !auctionRecord.bidders.isEmpty()) {
            // Pick the bid whose renderer ids include this adapter's id
            BidResponse winningContext = null;
            // The loop does not stop at a match, so when several bids list adUnitId the last one
            // in list order is used.
            for (BidResponse bid : auctionRecord.bidders) {
                if (bid != null && bid.bidderPayload != null && bid.bidderPayload.getRendererIds() != null) {
                    if(bid.bidderPayload.getRendererIds().contains(adUnitId))
                        winningContext = bid;
                }
            }
            // A released session and a missing match both end in the same OTHER error.
            if (rendererSession != null && winningContext != null) {
                renderer.renderBid(rendererSession, winningContext, activity, this);
            } else {
                l = LoggerProvider.getLogger();
                handleCallback(new AdError2(ErrorCode.OTHER, "O7InventoryRendererAdapter already cleaned up"));
            }
        }
        else if(winningBid == null){
            executor.execute(new AdEventTask(this, activity, 21));
        }
        else{
            l = LoggerProvider.getLogger();
            handleCallback(new AdError2(ErrorCode.NO_FILL, "Failed to load ad for RTB renderer."));
        }

        l.getClass();
    }


    @Override
    public void show(Activity activity) {
        Logger l = LoggerProvider.getLogger();

        if(winningBid != null){
            // The expiry check runs before scheduleReset, so an expired bid fails without
            // resetting and without reaching the renderer.
            if(winningBid.isExpired()) {
                AdFailure adFailure = new AdFailure(AdFailureReason.AD_EXPIRED,"Rtb Interstitial ad bid expiration reached");
                executor.executeOnMainThread(new AdEventTask(this,adFailure, 22));
                return;
            }
        }
        else{
            // With no bid at all, the error is raised before any renderer call.
            onAdError(AdFailureReason.OTHER,"WinningContext null");
            return;
        }

        scheduleReset();

        renderer.showAd(rendererSession, this);

        l.getClass();
    }

    public void loadAd(Context context, AuctionRecord auctionRecord) {
        Logger l = LoggerProvider.getLogger();
        // Tracking runs for every source except S2S. It passes the auctionRecord field, not the
        // auctionRecord argument.
        if(isNotS2S()){
            bidTracker.track(this,this.auctionRecord);
        }
        // auctionRecord must be non-null here because its extras are read directly.
        AsyncRtbRequestContext asyncRtbRequestContext = new AsyncRtbRequestContext(advertisingService, placementId, this.priority, auctionRecord.extras, null);
        // parseBidResponse must not return null, since its price is read on the next line.
        winningBid = renderer.parseBidResponse(context, AdType.INTERSTITIAL, placementId, rtbPayload, new Dimensions(sizeProvider.getWidth(context),
                sizeProvider.getHeight(context)), adUnitId, adSource, asyncRtbRequestContext, auctionRecord);

        // Only a positive price replaces the score. A price of 0.0 keeps the previous
        // adjustedScore, while 1.25 sets it to 1.25.
        this.adjustedScore = winningBid.price > 0.0 ? winningBid.price : adjustedScore;

        l.getClass();
    }

    @Override
    public void onAdError(AdFailureReason failReason, String errorMessage) {
        Logger l = LoggerProvider.getLogger();
        AdFailure adFailure  = new AdFailure(failReason, errorMessage);
        executor.executeOnMainThread(new AdEventTask(this,adFailure, 22));
        l.getClass();
    }

    public boolean isNotS2S() {
        // A null adSource also counts as not S2S and returns true.
        if(adSource != AdRequestType.S2S){
            return true;
        }
        return false;
    }

    @Override
    public Map<String, Object> getPriceExtras() {
        // A fresh map is built on each call, holding only the payload's price threshold.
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
        // The auction record takes the bid before refreshState runs, so the stored params match
        // the state being refreshed.
        if(auctionRecord != null){
            auctionRecord.updateParams(winningBid);
        }
        refreshState();
        l.getClass();
    }


    @Override
    public void onAdCompleted() {

    }


    @Override
    public BidResponse getWinner() {
        return winningBid;
    }

    @Override
    public void onAdClosed() {
        Logger l = LoggerProvider.getLogger();
        scheduleLoad(true);
        l.getClass();
    }

    @Nullable
    @Override
    public Object collectSignals(@NonNull Context context, @NonNull SuspendCallback<? super Map<String, ? extends Object>> callback) {
        return null;
    }
}
