/*
 * Adapts a Mintegral banner to the BaseAdView2 flow, in the same shape as MintegralBanner but with
 * a fixed banner size and an explicit teardown. startShow passes a NetworkAdRequest and a
 * BannerViewLoadAction to MobvistaProxy. The action creates and loads the MBBannerView kept in
 * bannerView and attaches BannerViewListener, which turns SDK callbacks into loaded, error,
 * impression and click reports. createAdView returns the stored view, and destroy2 releases it and
 * reports a dismissal.
 */
package app.mobvista;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData;

import java.util.List;
import java.util.Map;

import adapter.error.AdError2;
import request.AdContext;
import ads.navidad.AdListener2;
import ad.adapters.IbaStatus;
import app.ads.request2.AdRequest2.NetworkAdRequest;
import app.display.BaseAdView2;
import app.fill.TaskScheduler;
import app.largescreen.DelegatingInvoker;
import app.media.util2.AppUtils;
import kotlin.jvm.functions.Function0;
import presentation.AppServices;

public final class MintegralBannerView extends BaseAdView2 {

    public final MobvistaProxy loader = MobvistaProxy.INSTANCE;
    public final MobvistaPlacementData placementData;
    public final AppUtils sessionLock;
    /**
     * Set by BannerViewLoadAction, and null until that action runs.
     */
    public MBBannerView bannerView;

    public MintegralBannerView(@NonNull String analytics, @NonNull String networkName, boolean antiSpam,
                               int sessionLimit, @NonNull Map data, @NonNull List payload,
                               @NonNull AppServices callbackExecutor,
                               TaskScheduler taskScheduler, AdListener2 adEventTracker, double cpm) {
        super(analytics, networkName, antiSpam, sessionLimit, payload,
                callbackExecutor, taskScheduler, adEventTracker, cpm);

        this.placementData = MobvistaPlacementData.Companion.fromMap(data);
        this.sessionLock = AppUtils.INSTANCE;

    }

    /**
     * Does nothing; the SDK view is released only in destroy2.
     */
    @Override
    public void load() {
    }

    /**
     * Releases the view if one was created, then reports the dismissal through
     * dispatchDismissed(null, true), even when no view existed.
     */
    @Override
    public void destroy2() {
        MBBannerView view = bannerView;
        if (view != null) view.release();
        dispatchDismissed(null, true);
    }

    /**
     * Builds the request from the application context and passes the activity only to the load
     * action, which needs it to construct the view.
     */
    @Override
    public void startShow(@NonNull Activity activity) {
        Context context = activity.getApplicationContext();

        NetworkAdRequest request = new NetworkAdRequest(
                context, getAppServices(),
                getNetworkName(), getBidding(), placementData, null
        );

        BannerViewLoadAction loadAction = new BannerViewLoadAction(this, activity);
        // Passed in the slot where MintegralInterstitial gives its not-initialized error report.
        DelegatingInvoker failureAction = new DelegatingInvoker(this, 11);

        MobvistaProxy.INSTANCE.initIfRequired(request, loadAction, (Function0) failureAction);

    }

    /**
     * Starts the expiry timer and returns the stored view, which is null if the load action has
     * not run.
     */
    @Override
    public View createAdView() {

        scheduleExpire();
        return bannerView;
    }

    /**
     * Unlike MintegralBanner, both width and height are -1 here; the ad unit fallback and the
     * other constants are the same.
     */
    @Override
    @NonNull
    public AdContext buildAdInfo() {

        // Falls back to the response's ad unit when none are set here. If both are null, the id
        // is null.
        AdUnits adUnits = this.adUnits;
        if (adUnits == null && response != null) {
            adUnits = response.getAdUnit();
        }
        String adUnitId = (adUnits != null) ? adUnits.getId() : null;

        IbaStatus adNetwork = IbaStatusHolder.INSTANCE.getIbaStatus();

        AdContext context = new AdContext();
        context.width = -1;
        context.height = -1;
        context.networkName = getNetworkName();
        context.adNetwork = adNetwork;
        context.format = 0;
        context.version = 1;
        context.enabled = true;
        context.bidding = getBidding();
        context.adUnitId = adUnitId;
        context.analytics = this.analytics;

        return context;

    }

    /**
     * Inner class, so callbacks reach the enclosing adapter. The full-screen, close-banner and
     * leave-app callbacks are no-ops.
     */
    public final class BannerViewListener implements BannerAdListener {


        @Override
        public final void closeFullScreen(MBridgeIds ids) {
        }

        @Override
        public final void onClick(MBridgeIds ids) {
            dispatchClicked();
        }

        @Override
        public final void onCloseBanner(MBridgeIds ids) {
        }

        @Override
        public final void onLeaveApp(MBridgeIds ids) {
        }

        /**
         * Uses the two-argument AdError2 constructor with code 7 and the SDK message, then
         * runWithEvent.
         */
        @Override
        public final void onLoadFailed(MBridgeIds ids, String message) {

            AdError2 error = new AdError2(7, message);
            runWithEvent(error);
        }

        @Override
        public final void onLoadSuccessed(MBridgeIds ids) {
            handleLoaded();
        }

        /**
         * Impressions come from the SDK's log callback and go to dispatchDisplayedTask.
         */
        @Override
        public final void onLogImpression(MBridgeIds ids) {
            dispatchDisplayedTask();
        }

        @Override
        public final void showFullScreen(MBridgeIds ids) {
        }
    }

}
