/*
 * Connects a real-time-bidding result to a banner slot. When the activity is ready,
 * onActivityReady picks the matching bidder from adInfo, records its price, and passes the held
 * InventoryRenderer, the bidder and this adapter to the RtbBidProcessor. A missing bid or renderer
 * goes to handleCallback as an error instead. The renderer then reports back through the
 * RendererListener and AdEventListener methods, which become base-class scheduling calls.
 * mRenderedAd is the shared state: performLoad releases it and sets it to null.
 */
package ads.rtb3;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import banner.ads.BaseBannerAdapter;

import com.applovin.impl.adview.a0_2;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

import ad.adapters.IbaStatus;

import app.ads.overlay.AppServices;

import app.ads.result.AdError2;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import app.ads.result.ErrorCode;

import app.ads.rtb.RtbBidProcessor;
import app.ads.rtb.SignalCollector;

import app.rtb.BidAware;
import app.rtb.RtbBidParams;
import app.rtb.RtbBidContext;

import app.sqlite.AdEventTask;

import ads.execution.TaskExecutor;

import ads.markers.LoggerProvider;

import ads.rtb.AdEventListener;
import ads.rtb.InventoryRenderer;
import ads.rtb.RendererListener;

import ads.callbacks2.AdLoadCallbacks;

import kotlin.coroutines.Continuation;

import filter.AdFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import request.AdRequest2;

/**
 * Ad adapter implementing the RTB banner ad view.
 */
public class RtbBannerAdapter extends BaseBannerAdapter implements SignalCollector, RendererListener, AdEventListener,
        BidAware {

    /**
     * Gives the price threshold for getBidExtras, so it must be non-null by the time that method
     * runs.
     */
    public final RtbAdapterPayload mRtbPayload;
    /**
     * Renders the chosen bid with this adapter as the listener, so its outcome returns through
     * onReady, onError and the ad event methods.
     */
    public final RtbBidProcessor mRendererFactory;
    /**
     * Left non-final because performLoad releases and clears it; onActivityReady and performLoad
     * test it for null first.
     */
    public InventoryRenderer mRenderedAd;

    public RtbBannerAdapter(String rendererId, String placementName, boolean isMediationAd,
                            int poolSize, int minDelay, int maxDelay, RtbAdapterPayload rtbPayload,
                            List<AdFilter> adFilters, AppServices appServices, TaskExecutor taskExecutor,
                            AdLoadCallbacks adCallback, InventoryRenderer renderedAd,
                            RtbBidProcessor rendererFactory, double floorBidPrice) {
        super(rendererId, placementName, isMediationAd, poolSize, minDelay, maxDelay,
                adFilters, appServices, taskExecutor, adCallback, floorBidPrice);
        this.mRtbPayload = rtbPayload;
        this.mRendererFactory = rendererFactory;
        this.mRenderedAd = renderedAd;
    }

    @Nullable
    @Override
    public Object collectSignals(@NonNull Context context, @NonNull Continuation<? super Map<String, ? extends Object>> continuation) {
        // Returns null straight away, ignoring the context and never touching the continuation.
        return null;
    }

    @Override
    public void onActivityReady(Activity activity) {
        // The logger itself is unused; the call only throws NullPointerException when
        // LoggerProvider.get() returns null, and the same holds wherever it repeats below.
        Objects.requireNonNull(LoggerProvider.get());
        // The last matching bidder wins, because each match overwrites the previous one: with
        // bidders A{x}, B{y}, C{x} and adUnitName x, C is chosen. A null bidder, payload or id
        // list is skipped, and a null adInfo or bidder list leaves this null.
        RtbBidContext lastBidder = null;
        if (adInfo != null && adInfo.getBidders() != null) {
            List<RtbBidContext> bidders = adInfo.getBidders();
            for (RtbBidContext nextBidder : bidders) {
                if (nextBidder != null && nextBidder.bidderPayload != null && nextBidder.bidderPayload.getRendererIds() != null) {
                    if (nextBidder.bidderPayload.getRendererIds().contains(adUnitName)) {
                        lastBidder = nextBidder;
                    }
                }
            }
        }

        if (lastBidder != null) {
            // A price of zero or less keeps whatever bid price the base already holds.
            if (lastBidder.price > 0.0) {
                setBidPrice(lastBidder.price);
            }

            // Once performLoad has cleared the renderer the bid cannot be rendered, so an OTHER
            // error is reported instead.
            if(mRenderedAd != null) {
                mRendererFactory.renderBid(mRenderedAd, lastBidder, activity, this);
            } else {
                Objects.requireNonNull(LoggerProvider.get());
                AdError2 adError = new AdError2(ErrorCode.OTHER, "O7InventoryRendererAdapter already cleaned up");
                handleCallback(adError);
            }
        } else {
            // No bidder listed this ad unit, which is reported as NO_FILL.
            Objects.requireNonNull(LoggerProvider.get());
            AdError2 error = new AdError2(ErrorCode.NO_FILL, "Failed to load ad for RTB renderer.");
            handleCallback(error);
        }
        Objects.requireNonNull(LoggerProvider.get());
    }

    @NonNull
    @Override
    public Map<String, String> getCallbackParameters() {
        // Reads adInfo's last bidder rather than the one chosen in onActivityReady; with no adInfo
        // or no last bidder, a new empty map is returned.
        if (adInfo == null || adInfo.getLastBidder() == null) {
            return new HashMap<>();
        }

        RtbBidContext lastBidder = adInfo.getLastBidder();
        return new RtbBidParams(lastBidder);
    }

    @Override
    public void performLoad() {
        Objects.requireNonNull(LoggerProvider.get());
        Objects.requireNonNull(mRendererFactory);
        // Releases the current renderer, if any, and clears the field, so a repeat call does
        // nothing and a later onActivityReady that finds a bidder reports the cleanup error.
        InventoryRenderer renderedAd = mRenderedAd;
        if (renderedAd != null) {
            renderedAd.release();
        }
        this.mRenderedAd = null;
    }

    @Override
    public View createContentView() {
        Objects.requireNonNull(LoggerProvider.get());
        // mRenderedAd is dereferenced without a check, so this must run before performLoad clears
        // it.
        View view = mRenderedAd.getView(this);
        scheduleReset();
        Objects.requireNonNull(LoggerProvider.get());
        return view;
    }

    @Override
    public void onAdClosed() {
        Objects.requireNonNull(LoggerProvider.get());
        // The banner passes false here, where the interstitial and rewarded adapters pass true.
        scheduleLoad(false);
    }

    @Override
    public void onAdShown() {
        Objects.requireNonNull(LoggerProvider.get());
        scheduleCleanup();
        Objects.requireNonNull(LoggerProvider.get());
    }

    @Override
    public void onAdCompleted() {
    }

    @Override
    public void onAdClicked() {
        Objects.requireNonNull(LoggerProvider.get());
        scheduleInit();
    }

    @Override
    public void onReady() {
        refreshState();
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        Objects.requireNonNull(LoggerProvider.get());
        // The renderer's error code is kept, and a0_2.b receives the fixed "CreativeLoadFail - "
        // text with the renderer's message.
        AdError2 adError = new AdError2(errorCode, a0_2.b("CreativeLoadFail - ", errorMessage));
        handleCallback(adError);
        Objects.requireNonNull(LoggerProvider.get());
    }

    @Override
    public AdRequest2 buildFilterContext() {
        IbaStatus ibaStatus = IbaStatus.IBA_NOT_SET;
        String placementId = this.placementId;
        // adInfo must be non-null here, because this method, unlike the others, does not
        // check it.
        // The request fields under the names AdRequest2 (and AbstractFacebookAd) give them: the
        // size (-1, -1), one ad, not rewarded, not preloaded, and the auction's ad unit id.
        String id = adInfo.adUnit.getId();
        AdRequest2 request = new AdRequest2(null);
        request.width = -1;
        request.height = -1;
        request.placementId = placementId;
        request.ibaStatus = ibaStatus;
        request.position = 0;
        request.adCount = 1;
        request.rewarded = false;
        request.preloaded = false;
        request.sessionId = id;
        return request;
    }

    @Override
    public void onAdError(AdFailureReason error, String errorMessage) {
        // Unlike onError, this skips handleCallback and posts an AdEventTask carrying this
        // adapter, the AdFailure and code 22 to the main thread.
        final AdFailure adError = new AdFailure(error, errorMessage);
        dispatcher.postToMainThread(new AdEventTask(this,
                adError,
                22));
    }

    @Override
    public Map<String, Object> getBidExtras() {
        // Builds a new single-entry map on each call, keyed "price_threshold".
        Map<String, Object> params = new HashMap<>();
        params.put("price_threshold", mRtbPayload.getPriceThreshold());
        return params;
    }
}
