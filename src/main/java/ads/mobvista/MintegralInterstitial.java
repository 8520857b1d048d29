/*
 * Drives a Mintegral SDK interstitial through the app's full-screen ad base class. onActivityReady
 * asks the shared MobvistaProxy to initialise and load, passing the application context with two
 * objects bound to this adapter and the activity. performLoad drops any previous handler and
 * listener. show displays the ad only when interstitialHandler exists and reports ready; otherwise
 * it posts an AD_NOT_READY failure to the main thread. The inner listener turns SDK callbacks into
 * loaded, failure, impression, click and close notifications, and show failures also go through
 * the main-thread dispatcher.
 */
package ads.mobvista;

import android.app.Activity;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData;

import app.sqlite.AdEventTask;
import ads.base.AbstractFacebookAd;
import ad.adapters.IbaStatus;
import app.activity.ActivityTaskReceiver;
import app.tasks.IndexedAdapterTask;
import ads.execution.TaskExecutor;
import ads.callbacks2.AdLoadCallbacks;
import filter.AdFilter;
import app.ads.overlay.AppServices;
import ads.markers.LoggerProvider;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import app.ads.result.AdError2;
import app.ads.result.ErrorCode;
import ads.tracking.ErrorBuilder;
import ads.request.AdRequest2;
import ads.init.InitResult;

import java.util.List;
import java.util.Map;

public class MintegralInterstitial extends AbstractFacebookAd {

    public final MobvistaProxy loader = MobvistaProxy.instance;

    public final MobvistaPlacementData placementData;
    public final ErrorBuilder requestTracker;

    /**
     * show reads interstitialHandler; performLoad nulls both fields, and while the handler is
     * null, show reports AD_NOT_READY.
     */
    public NewInterstitialListener interstitialListener;
    public MBNewInterstitialHandler interstitialHandler;

    public MintegralInterstitial(final String adUnitName,
                                 final String placementId,
                                 final boolean hasExpiry,
                                 final int requestTimeout,
                                 final Map<String, String> placementDataMap,
                                 final List<AdFilter> adFilters,
                                 final AppServices appServices,
                                 final TaskExecutor taskExecutor,
                                 final AdLoadCallbacks peldeRo,
                                 final double adPrice) {

        super(adUnitName,
                placementId,
                hasExpiry,
                requestTimeout,
                adFilters,
                appServices,
                taskExecutor,
                peldeRo,
                adPrice);

        this.placementData = MobvistaPlacementData.Companion.fromMap(placementDataMap);
        this.requestTracker = new ErrorBuilder();
    }

    @Override
    public void performLoad() {
        // Clearing both references before a load means the previous ad can no longer be shown
        // through this adapter.
        interstitialListener = null;
        interstitialHandler = null;
    }

    @Override
    public AdRequest2 buildFilterContext() {

        String safePlacementId = placementId;

        String advertisingId = appServices.advertisingIdProvider.getId();

        IbaStatus ibaStatus = PlayerListenerSet.ibaStatus;

        boolean safeHasExpiry = hasExpiry;

        AdRequest2 request = new AdRequest2(null);

        // requestCount is fixed at -1 because no counter is read; the other fields match the
        // banner adapters.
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
    public void onActivityReady(final Activity activity) {
        LoggerProvider.getInstance();

        loader.initIfRequired(
                new InitResult.BidLoadRequest(
                        activity.getApplicationContext(),
                        adUnitName,
                        placementId,
                        hasExpiry,
                        placementData,
                        null
                ),
                new ActivityTaskReceiver(this, activity, 1),
                new IndexedAdapterTask(this, 9)
        );

        LoggerProvider.getInstance();
    }

    @Override
    public void show(final Activity activity) {
        LoggerProvider.getInstance();

        // The field is read once into a local, so the null check, isReady and show all use the
        // same handler even if performLoad clears the field in the meantime.
        MBNewInterstitialHandler handler = interstitialHandler;
        boolean showed = false;
        if (handler != null && handler.isReady()) {
            handler.show();
            showed = true;
        }

        // notifyShown fires only after handler.show() has been called, so shown is never reported
        // when the handler was missing or not ready.
        if (showed) {

            notifyShown();

        } else {

            LoggerProvider.getInstance();

            // The failure is posted through the dispatcher instead of being reported inline, so it
            // reaches listeners through executeOnMainThread.
            AdFailure adFailure = new AdFailure(AdFailureReason.AD_NOT_READY,
                    "Mintegral not ready to show interstitial ad.");

            dispatcher.executeOnMainThread(new AdEventTask(this, adFailure));
        }

        LoggerProvider.getInstance();
    }

    public class MintegralInterstitialListener implements NewInterstitialListener {

        /**
         * Show failures are reported as an AdFailure with reason OTHER and the SDK message,
         * dispatched to the main thread like the not-ready case.
         */
        @Override
        public void onShowFail(final MBridgeIds ids, final String s) {
            LoggerProvider.getInstance();
            dispatcher.executeOnMainThread(new AdEventTask(MintegralInterstitial.this,
                    new AdFailure(AdFailureReason.OTHER, s)));
        }

        /**
         * Load is reported at campaign success, not after the resources load;
         * onResourceLoadSuccess does nothing.
         */
        @Override
        public void onLoadCampaignSuccess(final MBridgeIds ids) {
            LoggerProvider.getInstance();
            notifyLoaded();
        }

        @Override
        public void onResourceLoadSuccess(final MBridgeIds ids) {
        }

        @Override
        public void onResourceLoadFail(final MBridgeIds ids, final String s) {
            // A resource load failure is reported as NO_FILL with the SDK message, whatever its
            // cause.
            LoggerProvider.getInstance();
            notifyFailed(new AdError2(ErrorCode.NO_FILL, s, null, null));
        }

        @Override
        public void onAdShow(final MBridgeIds ids) {
            LoggerProvider.getInstance();
            notifyImpression();
        }

        @Override
        public void onAdClose(final MBridgeIds ids, final RewardInfo rewardInfo) {
            LoggerProvider.getInstance();
            // Closing always reports notifyClosed(true) without reading the reward info; the
            // no-reward close variant below does nothing.
            notifyClosed(true);
        }


        @Override
        public void onVideoComplete(final MBridgeIds ids) {
        }


        @Override
        public void onAdClicked(final MBridgeIds ids) {
            LoggerProvider.getInstance();
            notifyClicked();
        }


        @Override
        public void onAdCloseWithNIReward(final MBridgeIds ids, final RewardInfo rewardInfo) {
        }

        @Override
        public void onEndcardShow(final MBridgeIds ids) {
        }

    }
}
