/*
 * Runs the real-time-bidding interstitial flow in two stages. First, onActivityReady picks the
 * bidder matching this ad unit and asks the RtbBidProcessor to render it with the held
 * InventoryRenderer. Later, show asks the processor to display the ad unless the last bid has
 * expired. Failures reach the base class either directly through handleCallback or as an
 * AdEventTask posted to the main thread. performLoad releases and nulls the renderer, so a later
 * render of a found bid reports a cleanup error.
 */
package ads.rtb3;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.base.AbstractFacebookAd;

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

import com.applovin.impl.adview.a0_2;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

import kotlin.coroutines.Continuation;

import filter.AdFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Ad adapter implementing the RTB Interstitial ad view.
 */
public class RtbInterstitialAdapter extends AbstractFacebookAd implements SignalCollector, RendererListener,
        AdEventListener, BidAware {
    
    /**
     * Renders the bid in onActivityReady and shows it in show, each time with this adapter as the
     * listener.
     */
    public final RtbBidProcessor mRendererFactory;
    public final RtbAdapterPayload mRtbPayload;
    /**
     * Cleared by performLoad after release; only onActivityReady and performLoad test it for null.
     */
    public InventoryRenderer mRenderedAd;

    public RtbInterstitialAdapter(String unitId, String placementName, boolean isMediationAd,
                                  int poolSize, RtbAdapterPayload rtbPayload, List<AdFilter> adFilters,
                                  AppServices appServices, TaskExecutor taskExecutor, AdLoadCallbacks adCallback,
                                  InventoryRenderer renderedAd, RtbBidProcessor rendererFactory, double floorBidPrice) {
        super(unitId, placementName, isMediationAd, poolSize, adFilters, appServices, taskExecutor, adCallback, floorBidPrice);
        this.mRtbPayload = rtbPayload;
        this.mRendererFactory = rendererFactory;
        this.mRenderedAd = renderedAd;
    }

    @Nullable
    @Override
    public Object collectSignals(@NonNull Context context, @NonNull Continuation<? super Map<String, ? extends Object>> continuation) {
        // Returns null at once; neither argument is used.
        return null;
    }

    @Override
    public void onActivityReady(Activity activity) {
        // Only a null check: it throws NullPointerException when LoggerProvider.get() returns
        // null, and its result is dropped.
        Objects.requireNonNull(LoggerProvider.get());
        RtbBidContext lastBidder = null;
        // The isEmpty test only skips an empty loop; the outcome is the same without it.
        if (adInfo != null && adInfo.getBidders() != null && !adInfo.getBidders().isEmpty()) {
            // Each match overwrites the previous one, so the last matching bidder wins: with
            // bidders A{x}, B{x} and adUnitName x, B is chosen. An entry with a null payload or id
            // list never matches.
            for (RtbBidContext nextBidder : adInfo.getBidders()) {
                if (nextBidder != null && nextBidder.bidderPayload != null && nextBidder.bidderPayload.getRendererIds() != null) {
                    if (nextBidder.bidderPayload.getRendererIds().contains(adUnitName)) {
                        lastBidder = nextBidder;
                    }
                }
            }
        }

        if (lastBidder != null) {
            // A zero or negative price leaves the base's bid price unchanged.
            if (lastBidder.price > 0.0) {
                setBidPrice(lastBidder.price);
            }

            // A renderer already cleared by performLoad cannot render, so an OTHER error is
            // reported instead.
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
        // Uses adInfo's last bidder, not the loop's choice; without one, an empty map is returned.
        if (adInfo == null || adInfo.getLastBidder() == null) {
            return new HashMap<>();
        }

        RtbBidContext lastBidder = adInfo.getLastBidder();
        return new RtbBidParams(lastBidder);
    }

    @Override
    public void show(Activity activity) {
        Objects.requireNonNull(LoggerProvider.get());
        
        // An expired last bid is reported as AD_EXPIRED on the main thread, and nothing is shown
        // or reset. If adInfo or its last bidder is null, the check is skipped and showing
        // proceeds.
        if(adInfo != null && adInfo.getLastBidder() != null && adInfo.getLastBidder().isExpired()) {
            final AdFailure error = new AdFailure(AdFailureReason.AD_EXPIRED,
                    "RtbRenderer Interstitial ad bid expiration reached");
            dispatcher.postToMainThread(new AdEventTask(this,
                    error,
                    22));
            return;
        }
        // scheduleReset() runs before showAd(). mRenderedAd is passed as is, which is null after
        // releaseResources().
        scheduleReset();
        mRendererFactory.showAd(mRenderedAd, this);
        Objects.requireNonNull(LoggerProvider.get());
    }

    @Override
    public void performLoad() {
        Objects.requireNonNull(LoggerProvider.get());
        Objects.requireNonNull(mRendererFactory);
        InventoryRenderer renderedAd = mRenderedAd;
        if (renderedAd != null) {
            // Releases once and clears the field, so a repeat call finds null and does nothing
            // more.
            renderedAd.release();
        }
        this.mRenderedAd = null;
    }

    @Override
    public void onAdClosed() {
        Objects.requireNonNull(LoggerProvider.get());
        // Passes true, as the rewarded adapter does; the banner passes false.
        scheduleLoad(true);
        Objects.requireNonNull(LoggerProvider.get());
    }

    @Override
    public void onAdCompleted() {
    }

    @Override
    public void onAdShown() {
        Objects.requireNonNull(LoggerProvider.get());
        scheduleCleanup();
        Objects.requireNonNull(LoggerProvider.get());
    }

    @Override
    public void onAdClicked() {
        Objects.requireNonNull(LoggerProvider.get());
        scheduleInit();
        Objects.requireNonNull(LoggerProvider.get());
    }

    @Override
    public void onReady() {
        Objects.requireNonNull(LoggerProvider.get());
        refreshState();
        Objects.requireNonNull(LoggerProvider.get());
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        Objects.requireNonNull(LoggerProvider.get());
        // Keeps the renderer's error code and hands a0_2.b the fixed "CreativeLoadFail - " text
        // with the renderer's message.
        AdError2 adError = new AdError2(errorCode, a0_2.b("CreativeLoadFail - ", errorMessage));
        handleCallback(adError);
        Objects.requireNonNull(LoggerProvider.get());
    }

    @Override
    public void onAdError(AdFailureReason error, String errorMessage) {
        Objects.requireNonNull(LoggerProvider.get());
        // Posted to the main thread as an AdEventTask with this adapter, the failure and code 22,
        // instead of going through handleCallback.
        final AdFailure adError = new AdFailure(error, errorMessage);
        dispatcher.postToMainThread(new AdEventTask(this,
                adError,
                22));
        Objects.requireNonNull(LoggerProvider.get());
    }
    
    @Override
    public Map<String, Object> getBidExtras() {
        // A new single-entry map per call, keyed "price_threshold"; mRtbPayload must be non-null.
        Map<String, Object> params = new HashMap<>();
        params.put("price_threshold", mRtbPayload.getPriceThreshold());
        return params;
    }
}
