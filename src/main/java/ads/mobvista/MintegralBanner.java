/*
 * Wraps a Mintegral SDK banner view for the app's general adapter base class, with no request
 * counting or size handling. onActivityReady asks the shared MobvistaProxy to initialise and load,
 * passing the application context and two objects bound to this adapter and the activity;
 * performLoad does nothing here. getView reports the ad as shown and returns bannerView. destroy
 * releases the view and reports a close. The inner listener forwards SDK banner events as loaded,
 * impression, failure and click notifications.
 */
package ads.mobvista;

import android.app.Activity;
import android.view.View;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData;

import fullscreen.BaseAdapter;
import ads.execution.TaskExecutor;
import ads.callbacks2.AdLoadCallbacks;
import filter.AdFilter;
import app.ads.overlay.AppServices;
import ads.markers.LoggerProvider;
import app.ads.result.AdError2;
import app.ads.result.ErrorCode;
import app.lifecycle.LifecycleReceiver;
import app.actions.AdapterActionThunk;
import ads.tracking.ErrorBuilder;
import ads.request.AdRequest2;
import ad.adapters.IbaStatus;
import ads.init.InitResult;

import java.util.List;
import java.util.Map;

public class MintegralBanner extends BaseAdapter {

    public final MobvistaProxy loader = MobvistaProxy.instance;

    public final MobvistaPlacementData placementData;
    public final ErrorBuilder requestTracker;
    public MBBannerView bannerView;

    public MintegralBanner(final String adUnitName, final String placementId, final boolean hasExpiry, final int requestTimeout, final Map<String, String> placementDataMap, final List<AdFilter> adFilters, final AppServices appServices, final TaskExecutor taskExecutor, final AdLoadCallbacks peldeRo, double adPrice) {
        super(adUnitName, placementId, hasExpiry, requestTimeout, adFilters, appServices, taskExecutor, peldeRo, adPrice);

        placementData = MobvistaPlacementData.Companion.fromMap(placementDataMap);
        requestTracker = new ErrorBuilder();
    }

    @Override
    public AdRequest2 buildFilterContext() {

        // Fills the same filter fields as the adaptive banner, but requestCount is fixed at -1
        // because no counter is read here.
        String safePlacementId = placementId;

        String advertisingId = appServices.advertisingIdProvider.getId();

        IbaStatus ibaStatus = PlayerListenerSet.ibaStatus;

        boolean safeHasExpiry = hasExpiry;

        AdRequest2 request = new AdRequest2(null);

        request.requestCount = -1;

        request.position = -1;

        request.placementId = safePlacementId;

        request.ibaStatus = ibaStatus;

        request.mode = 0;

        request.format = 1;

        request.enabled = true;

        request.hasExpiry = safeHasExpiry;

        request.advertisingId = advertisingId;

        return request;
    }

    @Override
    public void destroy() {
        // The release runs only when a view exists, but notifyClosed(true) fires either way.
        // bannerView keeps its reference after the release, so a later getView would return the
        // released view.
        LoggerProvider.getInstance();
        if (bannerView != null) {
            bannerView.release();
        }
        notifyClosed(true);
    }

    @Override
    public void onActivityReady(final Activity activity) {
        LoggerProvider.getInstance();
        loader.initIfRequired(
            new InitResult.BidLoadRequest(activity.getApplicationContext(), adUnitName, placementId, hasExpiry, placementData, null),
            new LifecycleReceiver(this, activity, 1),
            new AdapterActionThunk(this, 7)
        );
        LoggerProvider.getInstance();
    }

    @Override
    public View getView() {
        LoggerProvider.getInstance();
        // Shown is reported on every call, before the view is returned, even if bannerView is
        // null.
        notifyShown();
        LoggerProvider.getInstance();
        return bannerView;
    }

    /**
     * Left empty, so, unlike the adaptive banner, this adapter neither releases nor clears
     * bannerView when a load starts.
     */
    @Override
    public void performLoad() {
    }

    /**
     * Only load, impression, failure and click reach the base class; the remaining SDK callbacks
     * only touch LoggerProvider.
     */
    public class MintegralBannerListener implements BannerAdListener {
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
            // Failures use the two-argument AdError2 constructor with NO_FILL and the SDK message,
            // whatever the cause.
            notifyFailed(new AdError2(ErrorCode.NO_FILL, s));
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
