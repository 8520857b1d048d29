/*
 * Drives a Mintegral SDK interstitial video ad through the same full-screen base class as the
 * plain interstitial. onActivityReady asks the shared MobvistaProxy to initialise and load, using
 * the application context and two objects bound to this adapter and the activity. performLoad
 * clears the old handler's video cache and drops the handler and listener. show reports the ad as
 * shown and then displays it, but only when videoHandler exists and is ready; otherwise it posts
 * an AD_NOT_READY failure to the main thread. The inner listener forwards video load, failure,
 * impression, click and close events to the base class.
 */
package ads.mobvista;

import android.app.Activity;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData;

import app.sqlite.AdEventTask;
import ads.base.AbstractFacebookAd;
import ad.adapters.IbaStatus;
import ads.execution.TaskExecutor;
import ads.callbacks2.AdLoadCallbacks;
import filter.AdFilter;
import app.ads.overlay.AppServices;
import ads.markers.LoggerProvider;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import app.ads.result.AdError2;
import app.ads.result.ErrorCode;
import app.eldania.DeferredActionThunk;
import ads.request.AdRequest2;
import ads.init.InitResult;

import java.util.List;
import java.util.Map;

public class MintegralInterstitialVideo extends AbstractFacebookAd {

    public final MobvistaProxy loader = MobvistaProxy.instance;

    public final MobvistaPlacementData placementData;
    public MintegralInterstitialVideoListener videoListener;
    public MBInterstitialVideoHandler videoHandler;

    public MintegralInterstitialVideo(final String adUnitName, final String placementId, final boolean hasExpiry, final int backoffJitter, final Map<String, String> placementDataMap, final List<AdFilter> adFilters, final AppServices appServices, final TaskExecutor taskExecutor, final AdLoadCallbacks peldeRo, double adPrice) {
        // backoffJitter goes into the same superclass slot where the plain interstitial passes its
        // request timeout.
        super(adUnitName, placementId, hasExpiry, backoffJitter, adFilters, appServices, taskExecutor, peldeRo, adPrice);

        placementData = MobvistaPlacementData.Companion.fromMap(placementDataMap);
    }

    @Override
    public void performLoad() {
        // The old handler's video cache is cleared before the reference is dropped; with no
        // handler, that step is skipped and only the fields are reset.
        MBInterstitialVideoHandler handler = videoHandler;
        if (handler != null) {
            handler.clearVideoCache();
        }
        videoListener = null;
        videoHandler = null;
    }

    @Override
    public AdRequest2 buildFilterContext() {

        String safePlacementId = placementId;

        String advertisingId = appServices.advertisingIdProvider.getId();

        IbaStatus ibaStatus = PlayerListenerSet.ibaStatus;

        boolean safeHasExpiry = hasExpiry;

        AdRequest2 request = new AdRequest2(null);

        // requestCount is fixed at -1 because no counter is read; the remaining fields match the
        // other Mintegral adapters.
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
                new InitResult.BidLoadRequest(activity.getApplicationContext(), adUnitName, placementId, hasExpiry, placementData, null),
                new com.appsflyer.internal.c_2(this, activity, 2),
                new DeferredActionThunk(this, 8)
        );

        LoggerProvider.getInstance();
    }

    @Override
    public void show(final Activity activity) {
        LoggerProvider.getInstance();

        MBInterstitialVideoHandler handler = videoHandler;

        // A null handler counts as not ready, so the failure branch covers both a missing handler
        // and an unready one.
        if (handler != null ? handler.isReady() : false) {

            // Unlike the plain interstitial, shown is reported before the SDK show call, so it is
            // reported even if the reread below finds the handler gone.
            notifyShown();

            // The handler is read again after the shown notification
            MBInterstitialVideoHandler currentHandler = videoHandler;
            if (currentHandler != null) {
                currentHandler.show();
            }

        } else {

            // Posted through the dispatcher so the failure reaches listeners on the main thread,
            // as SDK show failures below also do.
            AdFailure adFailure = new AdFailure(AdFailureReason.AD_NOT_READY,
                    "Mintegral not ready to show non rewarded ad.");

            dispatcher.executeOnMainThread(new AdEventTask(this, adFailure));
        }

        LoggerProvider.getInstance();
    }

    public class MintegralInterstitialVideoListener implements InterstitialVideoListener {


        @Override
        public void onShowFail(final MBridgeIds ids, final String s) {
            LoggerProvider.getInstance();
            dispatcher.executeOnMainThread(new AdEventTask(MintegralInterstitialVideo.this,
                    new AdFailure(AdFailureReason.OTHER, s)));
        }

        /**
         * Only logs; the loaded notification comes from onVideoLoadSuccess instead.
         */
        @Override
        public void onLoadSuccess(final MBridgeIds ids) {
            LoggerProvider.getInstance();
        }

        @Override
        public void onVideoLoadSuccess(final MBridgeIds ids) {
            LoggerProvider.getInstance();
            notifyLoaded();
        }

        @Override
        public void onVideoLoadFail(final MBridgeIds ids, final String s) {
            LoggerProvider.getInstance();
            // Every video load failure becomes NO_FILL with the SDK message, using the
            // two-argument AdError2 constructor.
            notifyFailed(new AdError2(ErrorCode.NO_FILL, s));
        }

        @Override
        public void onAdShow(final MBridgeIds ids) {
            LoggerProvider.getInstance();
            notifyImpression();
        }

        @Override
        public void onAdClose(final MBridgeIds ids, final RewardInfo rewardInfo) {
            LoggerProvider.getInstance();
            // Closing reports notifyClosed(true) without reading the reward info; the reward close
            // variant below only logs.
            notifyClosed(true);
        }


        @Override
        public void onVideoComplete(final MBridgeIds ids) {
            LoggerProvider.getInstance();
        }


        @Override
        public void onVideoAdClicked(final MBridgeIds ids) {
            LoggerProvider.getInstance();
            notifyClicked();
        }


        @Override
        public void onAdCloseWithIVReward(final MBridgeIds ids, final RewardInfo rewardInfo) {
            LoggerProvider.getInstance();
        }

        @Override
        public void onEndcardShow(final MBridgeIds ids) {
            LoggerProvider.getInstance();
        }

    }
}
