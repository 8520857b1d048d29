/*
 * Loads and serves a Google Ad Manager medium-rectangle banner through the shared adapter base
 * class, and reports a price threshold as extra bid parameters. startLoad builds a request and
 * passes it to loadBanner. The request is a targeted banner request when the ad info carries
 * targeting, and a plain one otherwise. loadBanner asks AdmobProxy to initialize the SDK with an
 * AdxBannerLoadTask, which creates the AdManagerAdView and stores it in bannerView. getView
 * returns that view after scheduling a reset. destroyAd destroys it and schedules a fresh load, so
 * bannerView is state shared between the load task and these methods.
 */
package ads3;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ixtenix.inventory.navidad.adapters.adx.payloads.AdxPayloadData;
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;

import app.ads.overlay.AppServices;
import app.ads.rtb.SignalCollector;
import app.rtb.BidAware;
import app.rtb.BidResponse;
import app.ads.DelegateFunction;
import admob.AdmobProxy;
import ads.callbacks2.AdLoadCallbacks;
import execution.TaskExecutor;
import ads.markers.LoggerProvider;
import async.Continuation2;
import filter.AdFilter;
import fullscreen.BaseAdapter;

public class AdxBannerAdapter2 extends BaseAdapter implements BidAware, SignalCollector {
    /**
     * Loader and consent configurator come from getInstance keyed by the ad unit id, rather than
     * being passed in as the interstitial adapter's are.
     */
    public final AdmobAdLoader adapterFactory;
    public final AdConsentConfigurator requestConfig;

    public final AdxPlacementData placementData;
    public final AdxPayloadData payloadData;
    public final AdErrorMapper state;

    /**
     * Stays null until AdxBannerLoadTask runs, so getView can return null before a load has
     * created the view.
     */
    public AdManagerAdView bannerView;

    public AdxBannerAdapter2(
            String adUnitName,
            String adUnitId,
            boolean hasExpiry,
            int screenType,
            Map<String, String> placementParams,
            Map<String, Object> payloadParams,
            List<AdFilter> filters,
            AppServices appServices,
            TaskExecutor taskExecutor,
            AdLoadCallbacks callbacks,
            double price
    ) {
        super(adUnitName, adUnitId, hasExpiry, screenType, filters, appServices, taskExecutor, callbacks, price);

        adapterFactory = AdmobAdLoader.getInstance(adUnitId);
        requestConfig = AdConsentConfigurator.getInstance(adUnitId);

        placementData = AdxPlacementData.Companion.a(placementParams);
        payloadData = AdxPayloadData.Companion.a(payloadParams);
        state = new AdErrorMapper();
    }

    @Override
    public void destroyAd() {
        Logger logger = LoggerProvider.getLogger();
        // requireNonNull throws NullPointerException if LoggerProvider yields no logger, so each
        // entry point fails fast in that case.
        Objects.requireNonNull(logger);

        if (bannerView != null) {
            bannerView.destroy();
        }
        // After the view is destroyed, scheduleLoad(true) requests a new load, so destroying also
        // restarts the cycle.
        scheduleLoad(true);
    }

    @Override
    public void startLoad(Activity activity) {
        Logger logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);

        String adUnitId = placementData.getPlacement();
        AdManagerAdRequest request;
        AdSize bannerSize = AdSize.MEDIUM_RECTANGLE;
        // Targeting from the bid result selects buildBannerRequest, which also receives the size.
        // Without targeting, the plain buildAdRequest is used and the size only reaches the view
        // creation.
        if (adInfo.getTargeting() != null) {
            for (BidResponse bid : adInfo.bids) {
                String bidder = bid.adNetwork.getNetworkId();
                // A bid whose network id equals "Amazon", ignoring case, gets a new AdSize built
                // from the medium-rectangle width and height (300 by 250 per the SDK constant).
                if (bidder.equalsIgnoreCase("Amazon")) {
                    bannerSize = new AdSize(AdSize.MEDIUM_RECTANGLE.getWidth(), AdSize.MEDIUM_RECTANGLE.getHeight());
                }
            }
            request = adapterFactory.buildBannerRequest(activity, this.hasExpiry, appServices, requestConfig, adInfo.getTargeting(), bannerSize, payloadData, null);
        } else {
            request = adapterFactory.buildAdRequest(activity, this.hasExpiry, appServices, requestConfig, payloadData, null);
        }

        // The same Activity serves as both the context and the activity argument, and the listener
        // argument is null.
        loadBanner(activity, null, adapterFactory, activity, adUnitId, bannerSize, request);
        logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);
    }

    @Override
    public View getView() {
        Logger logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);

        // scheduleReset runs before the view is returned, so every call to getView also schedules
        // a reset.
        scheduleReset();
        logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);
        return bannerView;
    }

    @Override
    public void reset() {
    }

    public void loadBanner(
            Context context,
            OnInitializationCompleteListener listener,
            AdmobAdLoader adapterFactory,
            Activity activity,
            String placement,
            AdSize size,
            AdManagerAdRequest request
    ) {
        // The load task does the view creation; a DelegateFunction tagged 6 is passed alongside
        // it.
        AdmobProxy.initializeAdmobAdxSdk(
                appServices,
                context,
                new AdxBannerLoadTask(this, adapterFactory, activity, placement, size, request),
                new DelegateFunction(this, 6)
        );
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> extras = new HashMap<>();
        // The threshold comes from the parsed payload, so each call builds a fresh single-entry
        // map.
        extras.put("price_threshold", payloadData.getPriceThresholdForAdAdapter());
        return extras;
    }

    @Override
    @Nullable
    public Object collectSignals(@NonNull Context context, @NonNull Continuation2<? super Map<String, ? extends Object>> continuation) {
        // Returns null without touching the continuation, so no signals are supplied.
        return null;
    }
}
