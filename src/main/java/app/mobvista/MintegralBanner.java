/*
 * Adapts a Mintegral banner to the BaseBannerAdAdapter flow. startShow sends a NetworkAdRequest to
 * MobvistaProxy together with a BannerLoadAction, which creates, initializes and loads an
 * MBBannerView stored in bannerView. The inner BannerListener then turns SDK callbacks into the
 * base class's loaded, error, impression and click reports. createAdView hands the stored view
 * out, and load() releases it so that the next startShow starts from a new view. Whether banners
 * are adaptive is read once from the payload data and drives both the SDK size and the reported
 * layout.
 */
package app.mobvista;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPayloadData;
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData;

import java.util.List;
import java.util.Map;

import adapter.error.AdError2;
import ads.admob.LazyValueSupplier;
import request.AdContext;
import ads.model.AdLayout;
import ads.navidad.AdListener2;
import ad.adapters.IbaStatus;
import app.ads.request2.AdRequest2.NetworkAdRequest;
import app.banner.BaseBannerAdAdapter;
import app.fill.TaskScheduler;
import app.media.util2.AppUtils;
import kotlin.jvm.functions.Function0;
import presentation.AppServices;

public final class MintegralBanner extends BaseBannerAdAdapter {

    public final MobvistaProxy loader = MobvistaProxy.INSTANCE;
    public final MobvistaPlacementData placementData;
    public final AppUtils sessionLock;
    public final MobvistaPayloadData payloadData;
    /**
     * Chosen in the constructor and read by BannerLoadAction when it calls init.
     */
    public final BannerSize bannerSize;
    /**
     * Null before BannerLoadAction runs and again after load() releases it.
     */
    public MBBannerView bannerView;

    public MintegralBanner(double cpm, int impressionLimit, int sessionLimit, int timeoutSeconds,
                           @NonNull String analytics, @NonNull String networkName, List payload,
                           Map extData, Map extraData, AdListener2 adEventTracker,
                           TaskScheduler taskScheduler, AppServices callbackExecutor, boolean antiSpam) {
        super(analytics, networkName, antiSpam, impressionLimit, sessionLimit, timeoutSeconds, payload, callbackExecutor, taskScheduler, adEventTracker, cpm);

        this.placementData = MobvistaPlacementData.Companion.fromMap(extData);
        this.sessionLock = AppUtils.INSTANCE;
        MobvistaPayloadData data = MobvistaPayloadData.Companion.fromMap(extraData);
        this.payloadData = data;
        // Only an explicit TRUE disables adaptive sizing. If getDisableAdaptiveBanners() returns
        // null or FALSE, Boolean.TRUE.equals gives false and BannerSize(3, 0, 0) is used. This is
        // the same test that makes getPortraitSize return MAX_ADAPTIVE.
        this.bannerSize = Boolean.TRUE.equals(data.getDisableAdaptiveBanners()) ? new BannerSize(4, 0, 0) : new BannerSize(3, 0, 0);
    }

    /**
     * Mirrors the constructor's test, so the reported layout is NORMAL exactly when the SDK size
     * was built with BannerSize(4, 0, 0).
     */
    @Override
    @NonNull
    public AdLayout getPortraitSize(@NonNull Activity activity) {
        return Boolean.TRUE.equals(payloadData.getDisableAdaptiveBanners()) ? AdLayout.NORMAL : AdLayout.MAX_ADAPTIVE;
    }

    /**
     * Releases the SDK view from any earlier load and clears the reference. With no view it does
     * nothing, so repeated calls leave the same state.
     */
    @Override
    public void load() {
        if (bannerView != null) {
            bannerView.release();
            bannerView = null;
        }
    }

    @Override
    public void startShow(@NonNull Activity activity) {
        // Base class work runs before the SDK request is built.
        super.startShow(activity);
        Context context = activity.getApplicationContext();

        // The request is built with the application context. The activity itself goes only to the
        // load action, which needs it to construct the view.
        NetworkAdRequest request = new NetworkAdRequest(
                context, getAppServices(),
                getNetworkName(), getBidding(), placementData, null
        );
        BannerLoadAction loadAction = new BannerLoadAction(this, activity);
        // Handed to initIfRequired in the slot where MintegralInterstitial passes its
        // not-initialized error report.
        LazyValueSupplier failureAction = new LazyValueSupplier(this, 10);

        MobvistaProxy.INSTANCE.initIfRequired(request, loadAction, (Function0) failureAction);
    }

    /**
     * Starts the base class expiry timer and returns whatever view the load action stored. This is
     * null if called before BannerLoadAction ran or after load().
     */
    @Override
    public View createAdView() {

        scheduleExpire();
        return bannerView;
    }

    /**
     * Packs this banner's reporting data into an AdContext.
     */
    @Override
    @NonNull
    public AdContext buildAdInfo() {

        IbaStatus adNetwork = IbaStatusHolder.INSTANCE.getIbaStatus();
        // The width slot carries the current displayCount value, whereas the other Mintegral
        // adapters here put -1 there; height stays -1.
        int requestId = displayCount.get();
        AdUnits adUnits = this.adUnits;
        // Falls back to the response's ad unit when none are set on this instance. If both are
        // null, the id is null.
        if (adUnits == null && response != null) {
            adUnits = response.getAdUnit();
        }
        String adUnitId = (adUnits != null) ? adUnits.getId() : null;
        AdContext context = new AdContext();
        context.width = requestId;
        context.height = -1;
        context.networkName = getNetworkName();
        context.adUnitId = adUnitId;
        context.adNetwork = adNetwork;
        // format 0, version 1 and enabled true are the same constants all four Mintegral adapters
        // set.
        context.format = 0;
        context.version = 1;
        context.enabled = true;
        context.bidding = getBidding();
        context.analytics = this.analytics;
        return context;
    }

    /**
     * Inner class, so each callback acts on the enclosing adapter. closeFullScreen, onCloseBanner,
     * onLeaveApp and showFullScreen are empty and report nothing.
     */
    public final class BannerListener implements BannerAdListener {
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
         * Load failures become AdError2 code 7 carrying the SDK message, with the last two
         * arguments null, and go through runWithEvent.
         */
        @Override
        public final void onLoadFailed(MBridgeIds ids, String message) {
            AdError2 error = new AdError2(7, message, null, null);
            runWithEvent(error);
        }

        /**
         * A successful load marks the adapter loaded via handleLoaded.
         */
        @Override
        public final void onLoadSuccessed(MBridgeIds ids) {
            handleLoaded();
        }

        /**
         * The impression is reported from the SDK's impression log, not when createAdView hands
         * out the view.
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
