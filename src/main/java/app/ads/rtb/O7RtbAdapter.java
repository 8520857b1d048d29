/*
 * Banner adapter that takes part in an RTB auction and shows the winning bid through an
 * InventoryRenderer. attachContext parses the bid response into winningResult and raises
 * adjustedScore to a positive bid price. onActivityReady then looks among the auction's bidders
 * for one whose renderer ids include this ad unit and asks the bid processor to render it, and
 * createContentView returns the renderer's view. performLoad releases and drops the renderer,
 * after which onActivityReady reports an error instead of rendering a found bidder. Renderer and
 * ad events come back through the listener methods, which report errors as AdError2 or AdFailure
 * and schedule the base class's reset, cleanup, load or init steps.
 */
package app.ads.rtb;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.impl.mediation.PostedTask;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import ads.callbacks2.AdLoadCallbacks;
import ads.execution.TaskExecutor;
import ads.format.AdRequestType;
import ads.markers.LoggerProvider;
import ads.rtb.AdEventListener;
import ads.rtb.InventoryRenderer;
import ads.rtb.RendererListener;
import ad.adapters.IbaStatus;
import ads.model.AdType;
import app.ads.overlay.AppServices;
import app.ads.result.AdError2;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import app.ads.result.ErrorCode;
import app.rtb.BidAware;
import app.rtb.RtbBidContext;
import app.rtb2.RtbRequestContext;
import app.sqlite.AdEventTask;
import kotlin.coroutines.Continuation;
import banner.ads.BaseBannerAdapter;
import creatives.CreativeSizesUtils;
import request.AdRequest2;
import selection.AuctionRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import filter.AdFilter;

public class O7RtbAdapter
        extends BaseBannerAdapter
        implements RtbBidderSource,
                SignalCollector,
                RendererListener,
                AdEventListener,
                BidAware {

    public RtbAdapterPayload payload;
    public CreativeSizesUtils tracker;
    public AdRequestType format;
    /**
     * Parses bid responses and renders chosen bids; performLoad throws if it is null.
     */
    public RtbBidProcessor rendererHelper;
    /**
     * Set to null by performLoad after release, which blocks later rendering.
     */
    public InventoryRenderer rendererAdapter;
    /**
     * Null until attachContext runs. Until then createContentView reports an error and
     * findBidderFor returns null.
     */
    public RtbBidContext winningResult;
    /** Marks the auction's bid request (every source but S2S). */
    public final BidTracker bidTracker = new BidTracker();

    /**
     * The six leading arguments and the callbacks, filters, services, executor and final double go
     * to the base class. The payload, size tracker, renderer, bid processor and format are kept
     * for the auction steps.
     */
    public O7RtbAdapter(String name,
                        String placementId,
                        boolean hasExpiry,
                        int width,
                        int height,
                        int expiration,
                        RtbAdapterPayload payload,
                        List<AdFilter> filters,
                        AppServices appServices,
                        TaskExecutor executor,
                        AdLoadCallbacks callbacks,
                        CreativeSizesUtils tracker,
                        InventoryRenderer rendererAdapter,
                        RtbBidProcessor rendererHelper,
                        AdRequestType format,
                        double scoreMultiplier) {

        super(name,
                placementId,
                hasExpiry,
                width,
                height,
                expiration,
                filters,
                appServices,
                executor,
                callbacks,
                scoreMultiplier);

        this.payload = payload;
        this.tracker = tracker;
        this.rendererHelper = rendererHelper;
        this.rendererAdapter = rendererAdapter;
        this.format = format;
    }

    /**
     * Requires attachContext to have set winningResult first. It takes the renderer's view and
     * schedules the base reset only after the view is obtained.
     */
    @Override
    public View createContentView() {

        LoggerProvider.getLogger().getClass();

        if (winningResult == null) {

            // The failure is posted to the main thread through onAdError, and null is returned so
            // no view is attached.
            onAdError(AdFailureReason.OTHER, "WinningContext null");
            return null;
        }

        View view = rendererAdapter.getView(this);

        scheduleReset();

        LoggerProvider.getLogger().getClass();

        return view;
    }

    /**
     * Requests no bid here. It checks that the bid processor is set, throwing NullPointerException
     * if not, then releases and discards the current renderer.
     */
    @Override
    public void performLoad() {

        LoggerProvider.getLogger().getClass();
        Objects.requireNonNull(rendererHelper);

        if (rendererAdapter != null) {

            rendererAdapter.release();
        }

        // With the field null, onActivityReady takes its error branch whenever a bidder list is
        // present.
        rendererAdapter = null;
    }

    /**
     * Width and height are -1 and the IBA status is left unset. adInfo must be non-null here,
     * because its ad unit id is read without a check.
     */
    @Override
    public AdRequest2 buildFilterContext() {

        IbaStatus ibaStatus = IbaStatus.IBA_NOT_SET;
        String placementId = this.placementId;
        String adUnitId = this.adInfo.adUnits.getId();

        AdRequest2 request = new AdRequest2(null);
        request.width = -1;
        request.height = -1;
        request.placementId = placementId;
        request.ibaStatus = ibaStatus;
        // The request fields under the names AdRequest2 (and AbstractFacebookAd) give them: the
        // first position, one ad, not rewarded, not preloaded.
        request.position = 0;
        request.adCount = 1;
        request.rewarded = false;
        request.preloaded = false;
        request.adUnitId = adUnitId;

        return request;
    }

    /**
     * Copies the winning bid into the auction record when a record exists, then refreshes state. A
     * null adInfo is skipped rather than failing.
     */
    @Override
    public void onReady() {

        LoggerProvider.getLogger().getClass();

        if (this.adInfo != null) {

            this.adInfo.updateParams(winningResult);
        }

        refreshState();

        LoggerProvider.getLogger().getClass();
    }

    @Override
    public void onActivityReady(Activity activity) {

        LoggerProvider.getLogger().getClass();

        AuctionRecord auctionInfo = this.adInfo;
        List<RtbBidContext> bidders = auctionInfo != null ? auctionInfo.getBidders() : null;

        if (bidders != null) {

            RtbBidContext winningContext = null;

            // The loop does not stop at the first match, so the last matching bidder wins. With
            // bidders A and C both listing this unit and B listing none, C is rendered. Null
            // entries and bidders without renderer ids are skipped.
            for (RtbBidContext context : bidders) {

                if (context != null) {

                    RtbBidderPayload bidderPayload = context.bidderPayload;

                    if (bidderPayload != null
                            && bidderPayload.getRendererIds() != null
                            && context.bidderPayload.getRendererIds()
                            .contains(adUnitName)) {

                        winningContext = context;
                    }
                }
            }

            // Rendering needs both a live renderer and a matching bidder. A missing match is
            // reported with the same cleaned-up message as a released renderer.
            if (rendererAdapter != null && winningContext != null) {

                rendererHelper.renderBid(rendererAdapter,
                        winningContext,
                        activity,
                        this);

            } else {

                LoggerProvider.getLogger().getClass();
                
                this.handleCallback(new AdError2(ErrorCode.OTHER,
                        "O7InventoryRendererAdapter already cleaned up"));
            }
        } else {

            // With no bidder list, a missing winningResult posts a PostedTask to the dispatcher,
            // while an existing winningResult is reported as no fill.
            if (this.winningResult == null) {

                dispatcher.execute(new PostedTask(this, activity, 16));

            } else {

                LoggerProvider.getLogger().getClass();

                this.handleCallback(new AdError2(ErrorCode.NO_FILL,
                        "Failed to load ad for RTB renderer."));
            }
        }

        LoggerProvider.getLogger().getClass();
    }

    /**
     * Must run before createContentView and findBidderFor can return results. info is read for its
     * extras without a check, so a null info throws.
     */
    public void attachContext(Context context,
                              AuctionRecord info) {

        LoggerProvider.getLogger().getClass();

        // S2S requests are not registered with the state manager (the auction's bid request is
        // marked, as RtbInterstitialAdapter's bidTracker does).
        if (this.format != AdRequestType.S2S) {

            this.bidTracker.track(this,
                    this.adInfo);
        }

        // Request context built from the listener, placement and priority plus the auction
        // record's extras.
        RtbRequestContext hashSet =
                new RtbRequestContext(listener,
                        placementId,
                        priority,
                        info.extras,
                        null);

        // The result is read for its price right after, so a null return would throw there.
        winningResult = rendererHelper.parseBidResponse(
                context,
                AdType.BANNER,
                placementId,
                payload,
                tracker.getSizes(),
                adUnitName,
                format,
                hashSet,
                info);

        double price = winningResult.price;

        // Only a positive price replaces adjustedScore. A price of 1.25 replaces it, while 0 or a
        // negative price keeps the base-class value.
        if (price > 0) {

            this.adjustedScore = price;
        }

        LoggerProvider.getLogger().getClass();
    }

    /** The request type the adapter was built for, as the Kotlin adapters built on it read it (BaseAdAdapter's own format is its callbacks). */
    public AdRequestType getAdAdapterFactoryImplementation() { return format; }

    /**
     * Comes from the payload set at construction, not from the auction record.
     */
    @Override
    public Map<String, RtbBidderPayload> getBidders2() {
        return payload.getBidders();
    }

    @Override
    public RtbBidContext getWinner() {
        return winningResult;
    }

    /**
     * Returns the single winning bid only when it validates for the given adapter's ad unit id;
     * otherwise it returns null.
     */
    @Override
    public RtbBidContext findBidderFor(AdAdapter adapter) {
        return winningResult != null &&
                winningResult.isValidFor(adapter.getAdUnitId(), adapter) ?
                winningResult : null;
    }

    /**
     * Updates the auction record as onReady does, then reports the failure synchronously. A reason
     * of "timeout", for example, becomes "CreativeLoadFail - timeout".
     */
    @Override
    public void onError(ErrorCode error,
                        String reason) {

        LoggerProvider.getLogger().getClass();

        if (this.adInfo != null) {

            this.adInfo.updateParams(this.winningResult);
        }

        AdError2 adException =
                new AdError2(error,
                        "CreativeLoadFail - " + reason);

        this.handleCallback(adException);

        LoggerProvider.getLogger().getClass();
    }

    /**
     * Returns null directly, which a Kotlin suspend caller receives as a null result without
     * suspending.
     */
    @Nullable
    @Override
    public Object collectSignals(@NonNull Context context,
                                 @NonNull Continuation<? super Map<String, ? extends Object>> continuation) {
        return null;
    }

    /**
     * Unlike onError, this posts an AdEventTask to the main thread instead of calling
     * handleCallback directly.
     */
    @Override
    public void onAdError(AdFailureReason reason,
                          String message) {

        AdFailure ex =
                new AdFailure(reason, message);

        dispatcher.postToMainThread(new AdEventTask(this, ex, 22));
    }

    /**
     * Builds a new map on each call, holding the payload's price threshold under
     * "price_threshold".
     */
    @Override
    public Map<String, Object> getBidExtras() {

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("price_threshold", payload.getPriceThreshold());

        return paramsMap;
    }

    /**
     * A shown ad schedules cleanup, a close schedules a load with false, and a click schedules
     * init.
     */
    @Override
    public void onAdShown() {

        this.scheduleCleanup();
    }

    @Override
    public void onAdClosed() {

        LoggerProvider.getLogger().getClass();

        this.scheduleLoad(false);
    }

    @Override
    public void onAdClicked() {

        LoggerProvider.getLogger().getClass();

        this.scheduleInit();
    }

    /**
     * Completion triggers nothing.
     */
    @Override
    public void onAdCompleted() {

    }
}
