/*
 * An RTB interstitial adapter on a rewarded base class, running the same bid-render-show flow as
 * RtbInterstitialAdapter. Its bid is not loaded from outside: onActivityReady, finding an auction
 * record with no bidder list and no held bid, queues requestOwnBid. That method asks for the bid,
 * stores it in winningBid and passes rendering on to a main-thread step. presentAd shows the held
 * bid through the renderer session, and completion marks the reward. winningBid is shared by
 * findBidderFor, getWinner, presentAd and the record updates in onReady and onError.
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

import kotlin.coroutines.Continuation;
import app.rtb.BidAware;
import app.rtb.RtbBidContext;
import ads.execution.TaskExecutor;
import filter.AdFilter;
import ads.format.AdRequestType;
import ads.callbacks2.AdLoadCallbacks;
import ads.markers.LoggerProvider;
import ads.rtb.AdEventListener;
import ads.rtb.InventoryRenderer;
import ads.rtb.RendererListener;
import app.ads.result.AdError2;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import app.ads.result.ErrorCode;
import ads.rewarded.RewardedAdBase;
import app.sqlite.AdEventTask;
import creatives.CreativeSizesUtils;
import app.ads.overlay.AppServices;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ads.model.AdType;
import ads.rtb.Dimensions;
import app.rtb2.RtbRequestContext;
import com.applovin.impl.adview.AdapterStepTask;
import selection.AuctionRecord;

import org.slf4j.Logger;

public class RtbInterstitialAdapterLegacy extends RewardedAdBase implements RtbBidderSource, RendererListener, SignalCollector, AdEventListener, BidAware {

    public RtbBidProcessor renderer;
    public InventoryRenderer rendererSession;
    public CreativeSizesUtils sizeProvider;
    public RtbAdapterPayload rtbPayload;
    public AdRequestType adSource;
    public RtbBidContext winningBid;
    /** Marks the auction's bid request (every source but S2S), as RtbInterstitialAdapter's does. */
    public final BidTracker bidTracker = new BidTracker();

    /**
     * Arguments are stored unchecked; rtbPayload, renderer and sizeProvider are dereferenced later
     * without null tests.
     */
    public RtbInterstitialAdapterLegacy(String adUnitId, String placementId, boolean epv, int priority, RtbAdapterPayload rtbPayload,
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
        // The held bid counts only if it validates for the adapter and its ad unit id; otherwise
        // the answer is null.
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
        // The record is updated with the held bid before the "CreativeLoadFail - " error is
        // reported.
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
        // The session is released once and nulled, so the bidder-list path of onActivityReady
        // fails afterwards.
        if(rendererSession != null)
            rendererSession.release();
        rendererSession = null;
    }

    @Override
    public void onActivityReady(Activity activity) {
        Logger l = LoggerProvider.getLogger();

        // Unlike the non-legacy check, an empty bidder list also enters this branch; it finds no
        // match and reports OTHER rather than queueing a bid request.
        if (adInfo != null && adInfo.getBidders() != null) {
            // Pick the bid whose renderer ids include this adapter's id
            RtbBidContext winningContext = null;
            for (RtbBidContext bid : adInfo.getBidders()) {
                if (bid != null && bid.bidderPayload != null && bid.bidderPayload.getRendererIds() != null) {
                    // The last bid listing adUnitName wins; null bids, payloads or id lists are
                    // skipped.
                    if(bid.bidderPayload.getRendererIds().contains(adUnitName))
                        winningContext = bid;
                }
            }
            if (rendererSession != null && winningContext != null) {
                renderer.renderBid(rendererSession, winningContext, activity, this);
            } else {
                l = LoggerProvider.getLogger();
                handleCallback(new AdError2(ErrorCode.OTHER, "O7InventoryRendererAdapter already cleaned up"));
            }
        }
        else if(winningBid == null && adInfo != null){
            // Queued only when there is an auction record without a bidder list and no held bid. Case 26 of the
            // merged group app.callbacks.TaskRunnable, run here while the group is out of the build
            // (its cases 0 and 1 need renamed members of the served fragment and work libraries);
            // back to new TaskRunnable(this, activity, 26) once the group is in.
            dispatcher.execute(() -> requestOwnBid(activity));
        }
        else{
            l = LoggerProvider.getLogger();
            // adInfo null, or a bid already held with no bidder list, ends in NO_FILL.
            handleCallback(new AdError2(ErrorCode.NO_FILL, "Failed to load ad for RTB renderer."));
        }

        l.getClass();
    }



    @Override
    public void presentAd(Activity activity) {
        Logger l = LoggerProvider.getLogger();

        if(winningBid != null){
            // An expired bid is reported as AD_EXPIRED through main-thread task code 22; a missing
            // bid goes through onAdError as OTHER.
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

        // Only a held, unexpired bid gets past this point to be shown.
        scheduleReset();

        renderer.showAd(rendererSession, this);

        l.getClass();

    }


    @Override
    public void onAdError(AdFailureReason failReason, String errorMessage) {
        Logger l = LoggerProvider.getLogger();
        AdFailure adFailure  = new AdFailure(failReason, errorMessage);
        // Failures are delivered on the main thread as task code 22.
        dispatcher.executeOnMainThread(new AdEventTask(this,adFailure, 22));
        l.getClass();
    }

    @Override
    public void onAdCompleted() {
        Logger l = LoggerProvider.getLogger();
        // Finishing the ad marks the reward earned on the base class.
        markRewarded();
        l.getClass();
    }

    @Override
    public Map<String, Object> getBidExtras() {
        // A new map holding only the payload's price threshold; the held bid's own extras are not
        // included.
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
        if(adInfo != null){
            adInfo.updateParams(winningBid);
        }
        refreshState();
        l.getClass();
    }

    @Override
    public RtbBidContext getWinner() {
        return winningBid;
    }

    @Override
    public void onAdClosed() {
        Logger l = LoggerProvider.getLogger();
        // Closing schedules a fresh load.
        scheduleLoad(true);
        l.getClass();
    }

    /**
     * Case 26 of app.callbacks.TaskRunnable (see onActivityReady), under this build's names: the
     * auction's bid request is marked (every source but S2S), the adapter asks its own rewarded bid
     * for the activity's size, keeps it (a positive price becomes the bid price), and rendering
     * goes on as a separate task on the main thread (com.applovin.impl.adview.AdapterStepTask case 8).
     */
    void requestOwnBid(Activity parentActivity) {
        // adInfo is read once and must be non-null, since its extras are dereferenced below;
        // onActivityReady queues this only when adInfo was non-null.
        AuctionRecord auctionRecord = adInfo;
        Objects.requireNonNull(LoggerProvider.getLogger());
        if (adSource != AdRequestType.S2S) {
            bidTracker.track(this, adInfo);
        }
        // The context carries the app services, placement, priority and the record's extras.
        RtbRequestContext context = new RtbRequestContext(listener, placementId, priority, auctionRecord.extras, null);
        // The bid is sized to this activity's width and height from the size provider.
        RtbBidContext bid = renderer.parseBidResponse(parentActivity, AdType.REWARDED, placementId, rtbPayload,
                new Dimensions(sizeProvider.getWidth(parentActivity), sizeProvider.getHeight(parentActivity)),
                adUnitName, adSource, context, auctionRecord);
        // The bid is stored before the main-thread step is queued, so that step finds it in
        // winningBid.
        winningBid = bid;
        // Example: a bid priced 2.0 sets the bid price to 2.0; a price of 0.0 leaves the base
        // price as it was.
        if (bid.price > 0.0) {
            setBidPrice(bid.price);
        }
        Objects.requireNonNull(LoggerProvider.getLogger());
        // Rendering builds the creative's views, so it goes on on the main thread.
        dispatcher.executeOnMainThread(new AdapterStepTask(this, parentActivity, 8));
    }

    @Nullable
    @Override
    public Object collectSignals(@NonNull Context context, @NonNull Continuation<? super Map<String, ? extends Object>> callback) {
        return null;
    }
}
