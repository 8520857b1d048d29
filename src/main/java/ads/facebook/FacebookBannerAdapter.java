/*
 * Adapts Audience Network banner ads to the shared banner flow in BaseBannerAdapter. When the
 * activity is ready, createAdView starts the SDK initializer, builds a BANNER_HEIGHT_50 AdView for
 * the configured placement and starts its load with this object as listener. requestCount goes up
 * when createAdView reports success. SDK callbacks then feed the base class: a load calls
 * refreshState, a click calls handleClick, an impression calls scheduleCleanup, and an error is
 * mapped to AdError2 and passed to handleCallback. performLoad destroys the held view, and
 * createContentView hands the current view to the caller.
 */
package ads.facebook;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPayloadData;
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;

import ad.adapters.IbaStatus;
import ads.callbacks2.AdLoadCallbacks;
import ads.execution.TaskExecutor;
import ads.markers.LoggerProvider;
import ads.size.BannerSize2;
import app.ads.overlay.AppServices;
import app.ads.result.AdError2;
import banner.ads.BaseBannerAdapter;
import filter.AdFilter;
import request.AdRequest2;
import ixbenia.AdErrorMapper;

public class FacebookBannerAdapter extends BaseBannerAdapter implements AdListener, AudienceNetworkAds.InitListener {
    /**
     * Initializer passed in by the caller; createAdView calls it before every load, with this
     * adapter as the init listener.
     */
    public final FacebookInitializer adLoader;
    /**
     * Banner currently held. It is set only after loadAd has been called, cleared by performLoad,
     * and returned unchanged by createContentView.
     */
    public AdView adView;
    /**
     * Parsed once from the constructor map; each AdView built by this class or its subclass takes
     * its placement id from here.
     */
    public FacebookPlacementData placement;
    /**
     * Parsed once from the constructor map; the bid subclass reads its price threshold for
     * getBidExtras.
     */
    public FacebookPayloadData payload;
    public final AdErrorMapper errorFactory;

    public FacebookBannerAdapter(final String adapterId, final String name, final boolean testMode,
                                 final int refreshMin, final int refreshMax, final int timeoutSec,
                                 final Map<String, String> placement, final Map<String, Object> load, final List<AdFilter> ctx,
                                 final AppServices appLifecycle, final TaskExecutor taskExecutor,
                                 final AdLoadCallbacks adAnalytics, final FacebookInitializer parentBannerAdLoader,
                                 final double minCpm) {
        super(adapterId, name, testMode, refreshMin, refreshMax, timeoutSec,
                ctx, appLifecycle, taskExecutor, adAnalytics, minCpm);
        this.adLoader = parentBannerAdLoader;
        this.placement = FacebookPlacementData.Companion.fromMap(placement);
        this.payload = FacebookPayloadData.Companion.fromMap(load);
        // One mapper per adapter turns SDK error codes and messages into AdError2 values for
        // handleCallback.
        this.errorFactory = new AdErrorMapper();
    }

    @NonNull
    @Override
    public BannerSize2 createBannerSize(@NonNull Context activity) {
        // The smart size is chosen when the banner settings report available, and the normal size
        // otherwise.
        return listener.legislationService.getBannerSettings().isAvailable() ? BannerSize2.SMART : BannerSize2.NORMAL;
    }

    @Override
    public void performLoad() {
        // requireNonNull throws NullPointerException when no logger is set, so each method that
        // starts this way needs LoggerProvider to be ready.
        Objects.requireNonNull(LoggerProvider.getLogger());
        // The old view is destroyed and cleared first, so if createAdView later fails or is
        // skipped, adView is null rather than a stale banner.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public AdRequest2 buildFilterContext() {
        IbaStatus iba = IbaStatus.IBA_NOT_SET;
        // requestCount is raised by onActivityReady after each createAdView that returns true, so
        // after two successful loads this value is 2.
        int numberOfAttempts = requestCount.get();
        String adapterName = this.placementId;
        // adInfo must already be set when this runs, because its ad unit id is read without a null
        // check.
        String sdk = adInfo.adUnits.getId();
        int refreshThrottleCounter = this.priority;

        // Only the attempt count, placement, priority and ad unit id vary. The other fields are
        // fixed: height -1, adType 1, IBA not set.
        AdRequest2 context = new AdRequest2(null);
        context.width = numberOfAttempts;
        context.height = -1;
        context.placementId = adapterName;
        context.ibaStatus = iba;
        context.priority = refreshThrottleCounter;
        context.adType = 1;
        context.hasExpiry = false;
        context.preloaded = false;
        context.adUnitId = sdk;
        return context;
    }

    @Override
    public void onActivityReady(final Activity activity) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        // The count rises only on a true return. The base createAdView always returns true, while
        // the bid subclass returns false when it has no usable bid.
        if (createAdView(activity)) {
            requestCount.incrementAndGet();
        }
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public View createContentView() {
        Objects.requireNonNull(LoggerProvider.getLogger());
        // scheduleReset runs before the view is handed out. The view returned is null if
        // performLoad ran and no new view has been created since.
        scheduleReset();
        Objects.requireNonNull(LoggerProvider.getLogger());
        return adView;
    }

    public boolean createAdView(Activity adActivity) {
        String placementId = placement.getPlacement();
        AdSize adSize = AdSize.BANNER_HEIGHT_50;
        // Initialization is requested on every call, before the view is built. onInitialized only
        // reads the result, so the load does not wait for it.
        adLoader.initialize(adActivity, this);
        AdView banner = new AdView(adActivity, placementId, adSize);
        // withAdListener(this) routes onAdLoaded, onError, onAdClicked and onLoggingImpression
        // back to this adapter.
        AdView.AdViewLoadConfig adConfig = banner
                .buildLoadAdConfig()
                .withAdListener(this)
                .build();
        banner.loadAd(adConfig);
        adView = banner;
        return true;
    }

    @Override
    public void onAdClicked(final Ad ad) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        handleClick();
    }

    @Override
    public void onAdLoaded(final Ad ad) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        refreshState();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        Logger logger = LoggerProvider.getLogger();
        adError.getErrorCode();
        adError.getErrorMessage();
        Objects.requireNonNull(logger);
        // The numeric SDK code is passed as a string together with the SDK message; for example,
        // code 1001 becomes "1001".
        AdError2 mappedError = errorFactory.mapError(
            String.valueOf(adError.getErrorCode()),
            adError.getErrorMessage()
        );
        handleCallback(mappedError);
    }

    @Override
    public void onInitialized(final AudienceNetworkAds.InitResult initResult) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        Logger logger = LoggerProvider.getLogger();
        initResult.isSuccess();
        initResult.getMessage();
        Objects.requireNonNull(logger);
    }

    @Override
    public void onLoggingImpression(final Ad ad) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        // The SDK impression callback is the point at which the base class is told to schedule its
        // cleanup.
        scheduleCleanup();
    }
}
