/*
 * Adapts a Mintegral SDK banner view to the app's banner adapter base class. The constructor
 * parses the placement and payload maps and fixes the SDK banner size once, based on the payload's
 * adaptive-banners flag. getBannerSize reports the matching app-side size. onActivityReady bumps
 * the inherited request counter and asks the shared MobvistaProxy to initialise and load, while
 * performLoad first releases any previous view. The inner listener turns SDK banner callbacks into
 * the base class's loaded, impression, failure and click notifications, and createContentView
 * reports the ad as shown when it hands back bannerView.
 */
package ads.mobvista;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.ads.overlay.AppServices;
import ads.execution.TaskExecutor;
import ads.callbacks2.AdLoadCallbacks;
import filter.AdFilter;
import banner.ads.BaseBannerAdapter;
import ads.markers.LoggerProvider;
import app.ads.result.AdError2;
import app.ads.result.ErrorCode;
import app.lambdas.AdapterTaskLambda;
import ads.size.BannerSize2;
import ads.tracking.ErrorBuilder;
import ads.request.AdRequest2;
import ad.adapters.IbaStatus;
import ads.init.InitResult;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPayloadData;
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData;

import java.util.List;
import java.util.Map;

public class MintegralAdaptiveBanner extends BaseBannerAdapter {
    /**
     * Chosen once in the constructor and never reassigned; getBannerSize copies its width and
     * height.
     */
    public final BannerSize bannerSize;
    // --- State ---
    public MBBannerView bannerView;
    /**
     * Every Mintegral adapter in this package reads the same MobvistaProxy.instance, so their
     * initIfRequired calls all go to one object.
     */
    public final MobvistaProxy loader = MobvistaProxy.instance;
    public final MobvistaPlacementData placementData;
    public final MobvistaPayloadData payloadData;
    public final ErrorBuilder requestTracker;

    // --- Initialization ---
    public MintegralAdaptiveBanner(final String adUnitName, final String placementId, final boolean hasExpiry, int minimalRequestDelay, int widthToLoadMore, int requestTimeout, final Map<String, String> placementDataMap, final Map<String, Object> payloadDataMap, final List<AdFilter> adFilters, final AppServices appServices, final TaskExecutor taskExecutor, final AdLoadCallbacks peldeRo, double adPrice) {
        super(adUnitName, placementId, hasExpiry, minimalRequestDelay, widthToLoadMore, requestTimeout, adFilters, appServices, taskExecutor, peldeRo, adPrice);
        this.placementData = MobvistaPlacementData.Companion.fromMap(placementDataMap);
        this.payloadData = MobvistaPayloadData.Companion.fromMap(payloadDataMap);
        this.requestTracker = new ErrorBuilder();

        // Non-adaptive banner type when adaptive banners are disabled
        if (Boolean.TRUE.equals(payloadData.getDisableAdaptiveBanners())) {
            bannerSize = new BannerSize(4, 0, 0);
        } else {
            bannerSize = new BannerSize(3, 0, 0);
        }
    }

    @Override
    @NonNull
    public BannerSize2 getBannerSize(final @NonNull Context context) {
        // Uses the same null-safe test as the constructor, so the reported size and the SDK size
        // always agree.
        if (Boolean.TRUE.equals(payloadData.getDisableAdaptiveBanners())) {
            return BannerSize2.NORMAL;
        }

        // The width and height are written into the object that BannerSize2.SMART refers to, not
        // into a copy, so every later reader of SMART sees the values from the most recent call.
        BannerSize2 adaptiveSize = BannerSize2.SMART;
        adaptiveSize.width = bannerSize.getWidth();
        adaptiveSize.height = bannerSize.getHeight();
        return adaptiveSize;
    }

    @Override
    public void performLoad() {
        // Releasing and clearing the old view before a new load means createContentView returns
        // null instead of the stale view until a new one is assigned.
        if (bannerView != null) {
            bannerView.release();
            bannerView = null;
        }
    }

    @Override
    public AdRequest2 buildFilterContext() {
        // requestCount is the inherited counter, which this class increments only in
        // onActivityReady; position, mode and format are fixed constants for this adapter.
        IbaStatus ibaStatus = PlayerListenerSet.ibaStatus;
        int requestCount = requestCounter.get();

        String safePlacementId = placementId;

        boolean safeHasExpiry = hasExpiry;
        String advertisingId = appServices.advertisingIdProvider.getId();

        AdRequest2 request = new AdRequest2(null);

        request.requestCount = requestCount;

        request.position = -1;

        request.placementId = safePlacementId;

        request.mode = 0;

        request.format = 1;

        request.enabled = true;

        request.hasExpiry = safeHasExpiry;

        request.advertisingId = advertisingId;

        request.ibaStatus = ibaStatus;

        return request;
    }

    @Override
    public void onActivityReady(final Activity activity) {
        LoggerProvider.getInstance();
        // Incremented before initIfRequired, so any filter context built after this point already
        // counts this attempt.
        requestCounter.incrementAndGet();
        // The request gets the application context rather than the activity; the activity goes
        // only to the second argument.
        loader.initIfRequired(
                new InitResult.BidLoadRequest(activity.getApplicationContext(), adUnitName, placementId, hasExpiry, placementData, null),
                new AdmobQueryInfoProvider(this, activity, 0),
                new AdapterTaskLambda(this, 8)
        );
        LoggerProvider.getInstance();
    }

    @Override
    public View createContentView() {
        LoggerProvider.getInstance();
        // Shown is reported before the view is returned, even when bannerView is null.
        notifyShown();
        LoggerProvider.getInstance();
        return bannerView;
    }

    /**
     * Maps SDK banner events onto base-class notifications; the full-screen, leave-app and
     * close-banner events only touch LoggerProvider and forward nothing.
     */
    public class MintegralAdaptiveBannerListener implements BannerAdListener {
        @Override
        public void onLoadSuccessed(final MBridgeIds ids) {
            LoggerProvider.getInstance();
            notifyLoaded();
        }

        @Override
        public void onLogImpression(final MBridgeIds ids) {
            LoggerProvider.getInstance();
            notifyImpression();
        }

        @Override
        public void onLoadFailed(final MBridgeIds ids, final String s) {
            LoggerProvider.getInstance();
            // Every SDK load failure is reported as NO_FILL, carrying the SDK's message string,
            // whatever the underlying cause.
            notifyFailed(new AdError2(ErrorCode.NO_FILL, s, null, null));
        }

        @Override
        public void onClick(final MBridgeIds ids) {
            LoggerProvider.getInstance();
            notifyClicked();
        }

        @Override
        public void closeFullScreen(final MBridgeIds ids) {
            LoggerProvider.getInstance();
        }

        @Override
        public void showFullScreen(final MBridgeIds ids) {
            LoggerProvider.getInstance();
        }

        @Override
        public void onLeaveApp(final MBridgeIds ids) {
            LoggerProvider.getInstance();
        }

        @Override
        public void onCloseBanner(final MBridgeIds ids) {
            LoggerProvider.getInstance();
        }
    }
}
