/*
 * Loads and shows an Audience Network interstitial from a header-bidding bid, on top of
 * FacebookInterstitialAd, which provides the initializer, placement data, error mapper, dispatcher
 * and the held interstitialAd. collectSignals gives the auction the SDK bidder token.
 * onActivityReady then finds the last valid bid in adInfo and reports 1001 through handleCallback
 * when the bid or its token is missing; otherwise it stores the bid price and starts the SDK load
 * with that token. show checks bid expiry, SDK invalidation and loaded state in that order, and
 * posts a failure event to the main thread for the first check that fails. If all pass, it reports
 * the show, tracks the bid's impression URLs and displays the ad.
 */
package ads.facebook;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.InterstitialAd;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody;

import app.sqlite.AdEventTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ads.callbacks2.AdLoadCallbacks;
import ads.execution.TaskExecutor;
import ads.markers.LoggerProvider;
import ads.rtb.ImpressionTracker;
import app.ads.rtb.SignalCollector;
import app.ads.overlay.AppServices;
import app.ads.result.AdError2;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import app.rtb.BidAware;
import app.rtb.RtbBidParams;
import app.rtb.RtbBidContext;
import kotlin.coroutines.Continuation;
import filter.AdFilter;
import selection.AuctionRecord;

public class FacebookInterstitialAdapter extends FacebookInterstitialAd implements SignalCollector, BidAware {

    /**
     * Receives the matched bid's impression URLs when show succeeds.
     */
    public final ImpressionTracker bidTracker;

    public FacebookInterstitialAdapter(final String adapterId,
                                       final String name,
                                       final boolean testMode,
                                       final int timeoutSec,
                                       final Map<String, String> placementJson,
                                       final Map<String, Object> loadJson,
                                       final List<AdFilter> ctx,
                                       final AppServices appLifecycle,
                                       final TaskExecutor taskExecutor,
                                       final AdLoadCallbacks adAnalytics,
                                       final FacebookInitializer loader,
                                       final double minCpm,
                                       final ImpressionTracker bidTracker) {
        super(adapterId, name, testMode, timeoutSec,
                placementJson, loadJson, ctx, appLifecycle, taskExecutor, adAnalytics, loader, minCpm);

        this.bidTracker = bidTracker;
    }

    @Nullable
    @Override
    public Object collectSignals(@NonNull Context context, @NonNull Continuation<? super Map<String, ? extends Object>> objectContinuation2) {
        // Same signal map shape as the bid banner: network key "Facebook", bidder token under
        // "token", returned without suspending.
        Map<String, Map<String, String>> signals = new HashMap<>();
        Map<String, String> signalsInner = new HashMap<>();
        signalsInner.put("token", BidderTokenProvider.getBidderToken(context));
        signals.put("Facebook", signalsInner);
        return signals;
    }

    @Override
    public void onActivityReady(Activity activity) {
        Objects.requireNonNull(LoggerProvider.getLogger());

        // create from bidding
        RtbBidContext preloadedBidResponse = findMatchingBid();

        // With no bid, failure 1001 goes through handleCallback and the SDK is never called.
        if (preloadedBidResponse == null) {
            Objects.requireNonNull(LoggerProvider.getLogger());
            AdError2 adError = errorBuilder.mapError(
                String.valueOf(1001),
                "No valid preloaded bid data"
            );
            handleCallback(adError);
            Objects.requireNonNull(LoggerProvider.getLogger());
            return;
        }

        // A bid can match yet carry no token; that case also reports 1001, but with a different
        // message.
        String preloadedBid = preloadedBidResponse.token;
        if (preloadedBid == null) {
            Objects.requireNonNull(LoggerProvider.getLogger());
            AdError2 adError = errorBuilder.mapError(
                String.valueOf(1001),
                "Missing load data"
            );
            handleCallback(adError);
            Objects.requireNonNull(LoggerProvider.getLogger());
            return;
        }

        try {
            // For example, a first bid priced 1.8 makes adjustedScore 1.8 before the load starts.
            adjustedScore = ((RtbResponseBody.SeatBid.Bid) preloadedBidResponse.seatBid.getBid().get(0)).getPrice();
        } catch (Exception e) {
            // A bid without a price leaves the current price unchanged.
        }

        // No expiry check is made at load time; an expired bid is caught only in show.
        String placementId = placementData.getPlacement();
        // initialize gets this adapter as its init listener, and the load starts right after
        // without waiting for it.
        initializer.initialize(activity, this);
        InterstitialAd interstitial;
        interstitial = new InterstitialAd(activity, placementId);
        InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = interstitial
                .buildLoadAdConfig()
                .withAdListener(this)
                .withBid(preloadedBid)
                .build();
        interstitial.loadAd(interstitialLoadAdConfig);
        // The field is set after loadAd is called, and show reads it to decide whether the ad is
        // ready.
        interstitialAd = interstitial;
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public void show(Activity activity) {
        // AD_EXPIRED serves both expiry checks below; the not-ready case uses AD_NOT_READY.
        AdFailureReason adFailureReason = AdFailureReason.AD_EXPIRED;
        Objects.requireNonNull(LoggerProvider.getLogger());

        // check if the preloaded bid is valid
        RtbBidContext matchedBidResponse = findMatchingBid();
        if (matchedBidResponse != null && findMatchingBid().isExpired()) {
            AdFailure adFailure = new AdFailure(adFailureReason, "Facebook HB interstitial ad bid expiration reached");
            // Show-time failures go through the dispatcher as AdEventTask, not through
            // handleCallback.
            dispatcher.executeOnMainThread(new AdEventTask(this, adFailure, 22));
            return;
        }

        InterstitialAd loadedAd = interstitialAd;
        // This catches an ad that the SDK has invalidated even when the bid itself has not
        // expired.
        if (loadedAd != null && loadedAd.isAdInvalidated()) {
            AdFailure adFailure = new AdFailure(adFailureReason, "Facebook HB interstitial ad has expired.");
            dispatcher.executeOnMainThread(new AdEventTask(this, adFailure, 22));
            return;
        }

        InterstitialAd readyAd = interstitialAd;
        // A null field means onActivityReady never got past its checks; a non-null but unloaded ad
        // means the SDK load has not completed.
        if (readyAd == null || !readyAd.isAdLoaded()) {
            AdFailure adFailure = new AdFailure(AdFailureReason.AD_NOT_READY, "Facebook HB interstitial ad is not ready.");
            dispatcher.executeOnMainThread(new AdEventTask(this, adFailure, 22));
        } else {
            // onAdShown and impression tracking both happen before show is called on the SDK
            // object.
            onAdShown();

            if (matchedBidResponse != null) {
                bidTracker.trackImpressions(matchedBidResponse.impressionUrls);
            }

            // The field is read again and null-checked before show is called.
            InterstitialAd adToShow = interstitialAd;
            if (adToShow != null) {
                adToShow.show();
            }
        }

        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    /**
     * Returns the last auction bid that is valid for this adapter, or null.
     */
    public final RtbBidContext findMatchingBid() {
        RtbBidContext preloadedBidResponse = null;
        AuctionRecord auction = this.adInfo;

        if (auction == null || auction.getBidders() == null) {
            return null;
        }

        for (RtbBidContext b : auction.getBidders()) {
            // Keeps the last bidder valid for adUnitName: with A valid and B invalid, A is
            // returned, and with no valid bidder the result is null. Declared final so subclasses
            // cannot change the matching.
            if (b.isValidFor(adUnitName, this)) {
                preloadedBidResponse = b;
            }
        }

        return preloadedBidResponse;
    }

    @Override
    public Map<String, Object> getBidExtras() {
        Map<String, Object> map = new HashMap<>();
        // The threshold comes from the parent's payloadData.
        map.put("price_threshold", payloadData.getPriceThreshold());
        return map;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        super.onError(ad, error);
    }

    @Override
    public void onInterstitialDisplayed(final Ad ad) {
        // Only the logger check runs here; show has already reported the show through onAdShown.
        Objects.requireNonNull(LoggerProvider.getLogger());
    }


    @NonNull
    @Override
    public Map<String, String> getCallbackParameters() {
        RtbBidContext response = findMatchingBid();
        // Returns an empty map when no bid matches; otherwise the matched bid is wrapped in
        // RtbBidParams.
        return response != null ? new RtbBidParams(response) : new HashMap<>();
    }
}
