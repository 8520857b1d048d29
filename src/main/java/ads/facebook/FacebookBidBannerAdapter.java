/*
 * Loads a banner from a header-bidding bid instead of a plain placement request, reusing the
 * parent's listener callbacks and view handling. collectSignals supplies the SDK bidder token for
 * the auction. Once the auction result is stored in adInfo, findMatchingBid picks the last bid
 * valid for this adapter, and createAdView builds the AdView from that bid's token, records the
 * bid price in adjustedScore and starts the load. Each missing piece ends the attempt with an
 * error through handleCallback and a false return, so onActivityReady does not count it. When the
 * view is handed out, the bid's impression URLs are tracked.
 */
package ads.facebook;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.BidderTokenProvider;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;

import ads.callbacks2.AdLoadCallbacks;
import ads.execution.TaskExecutor;
import ads.markers.LoggerProvider;
import ads.rtb.ImpressionTracker;
import app.ads.rtb.SignalCollector;
import app.ads.overlay.AppServices;
import app.ads.result.AdError2;
import app.rtb.BidAware;
import app.rtb.RtbBidParams;
import app.rtb.RtbBidContext;
import kotlin.coroutines.Continuation;
import filter.AdFilter;
import selection.AuctionRecord;

/**
 * Facebook banner adapter that loads its ad from a preloaded header-bidding bid.
 */
public class FacebookBidBannerAdapter extends FacebookBannerAdapter implements SignalCollector, BidAware {

    /**
     * Receives the matched bid's impression URLs when createContentView hands out the view.
     */
    public final ImpressionTracker bidTracker;

    public FacebookBidBannerAdapter(final String adapterId,
                                    final String name,
                                    final boolean testMode,
                                    final int refreshMinSec,
                                    final int refreshMaxSec,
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
        super(adapterId, name, testMode, refreshMinSec, refreshMaxSec, timeoutSec,
                placementJson, loadJson, ctx, appLifecycle, taskExecutor, adAnalytics, loader, minCpm);

        this.bidTracker = bidTracker;
    }

    @Nullable
    @Override
    public Object collectSignals(@NonNull Context context, @NonNull Continuation<? super Map<String, ? extends Object>> objectContinuation2) {
        // The result is keyed by the network name "Facebook", with the bidder token under "token".
        // Returning the map directly, without using the continuation, completes the call at once
        // instead of suspending.
        Map<String, Map<String, String>> signals = new HashMap<>();
        Map<String, String> signalsInner = new HashMap<>();
        signalsInner.put("token", BidderTokenProvider.getBidderToken(context));
        signals.put("Facebook", signalsInner);
        return signals;
    }

    @Override
    public View createContentView() {
        // Impressions are tracked only when a bid still matches at hand-out time, and this happens
        // before the reset is scheduled.
        if (findMatchingBid() != null) {
            RtbBidContext matchingBid = findMatchingBid();
            bidTracker.trackImpressions(matchingBid.impressionUrls);
        }

        Objects.requireNonNull(LoggerProvider.getLogger());
        scheduleReset();
        Objects.requireNonNull(LoggerProvider.getLogger());
        return adView;
    }

    /**
     * Creates the ad view from the preloaded bid.
     */
    @Override
    public boolean createAdView(Activity adActivity) {
        Objects.requireNonNull(LoggerProvider.getLogger());

        // The failures here use code 1001 when there is no bid or no token, and 2001 when the
        // AdView constructor throws. All three paths return false before the initializer or the
        // SDK load runs.
        RtbBidContext matchedBidResponse = findMatchingBid();
        if (matchedBidResponse == null) {
            Objects.requireNonNull(LoggerProvider.getLogger());
            AdError2 adError = errorFactory.mapError(
                String.valueOf(1001),
                "No valid preloaded bid data"
            );
            handleCallback(adError);
            Objects.requireNonNull(LoggerProvider.getLogger());
            return false;
        }

        String preloadedBid = matchedBidResponse.token;
        if (preloadedBid == null) {
            Objects.requireNonNull(LoggerProvider.getLogger());
            AdError2 adError = errorFactory.mapError(
                String.valueOf(1001),
                "Missing load data"
            );
            handleCallback(adError);
            Objects.requireNonNull(LoggerProvider.getLogger());
            return false;
        }

        AdView banner;
        try {
            String placementId = placement.getPlacement();
            // The view is built from the placement id and the bid token, whereas the parent passes
            // a fixed banner size.
            banner = new AdView(adActivity, placementId, preloadedBid);
        } catch (Exception e) {
            Logger logger = LoggerProvider.getLogger();
            e.getLocalizedMessage();
            Objects.requireNonNull(logger);
            AdError2 adError = errorFactory.mapError(
                String.valueOf(2001),
                "Exception when creating AdView"
            );
            handleCallback(adError);
            Objects.requireNonNull(LoggerProvider.getLogger());
            return false;
        }

        try {
            // The price comes from the first bid of the matched seat bid; for example, a first bid
            // priced 2.5 sets adjustedScore to 2.5 before the load starts.
            adjustedScore = ((RtbResponseBody.SeatBid.Bid) matchedBidResponse.seatBid.getBid().get(0)).getPrice();
        } catch (Exception e) {
            // A bid without a price leaves the current price unchanged.
        }

        // Initialization happens only after every check has passed, so a failed attempt never
        // reaches the SDK.
        adLoader.initialize(adActivity, this);
        // withBid passes the same token to the load config, so the load fills the view from the
        // auction bid.
        AdView.AdViewLoadConfig adConfig = banner
                .buildLoadAdConfig()
                .withAdListener(this)
                .withBid(preloadedBid)
                .build();
        banner.loadAd(adConfig);
        adView = banner;
        Objects.requireNonNull(LoggerProvider.getLogger());
        return true;
    }

    /**
     * Returns the last auction bid that is valid for this adapter, or null.
     */
    public RtbBidContext findMatchingBid() {
        RtbBidContext preloadedBidResponse = null;
        AuctionRecord auction = this.adInfo;

        if (auction == null || auction.getBidders() == null) {
            return null;
        }

        // Every bidder is scanned, and later matches overwrite earlier ones: with bidders A valid,
        // B invalid and C valid, C is returned. Each call rescans adInfo, so the result follows
        // any change to it.
        for (RtbBidContext b : auction.getBidders()) {
            if (b.isValidFor(adUnitName, this)) {
                preloadedBidResponse = b;
            }
        }

        return preloadedBidResponse;
    }

    @Override
    public Map<String, Object> getBidExtras() {
        Map<String, Object> map = new HashMap<>();
        // The threshold comes from the payload parsed in the parent constructor.
        map.put("price_threshold", payload.getPriceThreshold());
        return map;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        super.onError(ad, error);
    }

    @NonNull
    @Override
    public Map<String, String> getCallbackParameters() {
        RtbBidContext response = findMatchingBid();
        // With no matching bid, the callback parameters are an empty map.
        return response != null ? new RtbBidParams(response) : new HashMap<>();
    }
}
