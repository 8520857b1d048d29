/*
 * Adapts a Mintegral new-interstitial to the AbstractFullpageAd flow. startShow hands
 * MobvistaProxy a request and two lambdas: one builds an MBNewInterstitialHandler with a fresh
 * InterstitialListener and calls load, the other reports a not-initialized error. onShow later
 * displays the handler only when the SDK says it is ready. InterstitialListener maps SDK events
 * onto the base class: campaign loaded, resource failure, shown, clicked, closed and show failure.
 * load() drops both handler and listener so that the next startShow builds new ones.
 */
package app.mobvista;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import adapter.error.AdError2;
import request.AdContext;
import ads.error.AdErrorInfo;
import ads.fullpage.AbstractFullpageAd;
import ads.navidad.AdListener2;
import ad.adapters.IbaStatus;
import app.ads.request2.AdRequest2.NetworkAdRequest;
import app.fill.TaskScheduler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.media.util2.AppUtils;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData;

import java.util.List;
import java.util.Map;

import presentation.AppServices;

public final class MintegralInterstitial extends AbstractFullpageAd {
    public final MobvistaProxy loader = MobvistaProxy.INSTANCE;
    public final MobvistaPlacementData placementData;
    public final AppUtils sessionLock;
    /**
     * Created in the startShow load lambda; null before that and after load().
     */
    public MBNewInterstitialHandler interstitialHandler;

    /**
     * Replaced together with the handler each time the load lambda runs.
     */
    public InterstitialListener listener;

    public MintegralInterstitial(String analytics, String networkName, boolean antiSpam,
                                 int sessionLimit, Map data, List payload,
                                 AppServices callbackExecutor, TaskScheduler taskScheduler,
                                 AdListener2 adEventTracker, double cpm) {
        super(analytics, networkName, antiSpam, sessionLimit, payload, callbackExecutor, taskScheduler,
                adEventTracker, cpm);

        this.placementData = MobvistaPlacementData.Companion.fromMap(data);
        this.sessionLock = AppUtils.INSTANCE;
    }

    /**
     * Only nulls the references; no SDK call is made on the old handler.
     */
    @Override
    public void load() {
        this.listener = null;
        this.interstitialHandler = null;
    }

    @Override
    public void startShow(@NonNull Activity activity) {
        // The application context goes into the request, while the handler built below gets the
        // Activity itself.
        Context context = activity.getApplicationContext();

        NetworkAdRequest request = new NetworkAdRequest(
                context, getAppServices(),
                getNetworkName(), getBidding(), placementData, null
        );

        // Once the SDK is ready, the handler is built for this placement with a fresh listener and
        // starts loading.
        Function0<Unit> loadAction = () -> {
            interstitialHandler = new MBNewInterstitialHandler(activity, placementData.getPlacement(), placementData.getUnitId());
            listener = new InterstitialListener();
            interstitialHandler.setInterstitialVideoListener(listener);
            interstitialHandler.load();
            return Unit.INSTANCE;
        };
        // Reports the not-initialized error from AppUtils through runWithEvent, the same path that
        // load failures take.
        Function0<Unit> failureAction = () -> {
            runWithEvent(AppUtils.INSTANCE.notInitializedError());
            return Unit.INSTANCE;
        };

        MobvistaProxy.INSTANCE.initIfRequired(request, loadAction, failureAction);
    }

    /**
     * A missing handler and a handler that is not ready both end in AdErrorInfo code 1 sent
     * through runOnUi. When the handler is ready, show is called first and the expiry timer is
     * started after it.
     */
    @Override
    public void onShow(@NonNull Activity activity) {
        MBNewInterstitialHandler handler = interstitialHandler;
        if (handler != null && handler.isReady()) {
            handler.show();
            scheduleExpire();
        } else {
            AdErrorInfo error = new AdErrorInfo(1, "Mintegral not ready to show interstitial ad.");
            runOnUi(error);
        }
    }

    @Override
    @NonNull
    public AdContext buildAdInfo() {

        // Falls back to the config's ad units when none are set here. If both are null, the id
        // is null.
        AdUnits adUnits = this.adUnits;
        if (adUnits == null && response != null) {
            adUnits = response.getAdUnit();
        }
        String adUnitId = (adUnits != null) ? adUnits.getId() : null;

        IbaStatus adNetwork = IbaStatusHolder.INSTANCE.getIbaStatus();

        AdContext context = new AdContext();
        // Width and height are fixed at -1 for this format.
        context.width = -1;
        context.height = -1;
        context.networkName = getNetworkName();
        context.adNetwork = adNetwork;
        // format 0, version 1 and enabled true match the banner adapters.
        context.format = 0;
        context.version = 1;
        context.enabled = true;
        context.bidding = getBidding();
        context.adUnitId = adUnitId;
        context.analytics = this.analytics;

        return context;

    }

    /**
     * Inner class, so every callback acts on the enclosing adapter. onEndcardShow,
     * onVideoComplete, onResourceLoadSuccess and onAdCloseWithNIReward report nothing.
     */
    public final class InterstitialListener implements NewInterstitialListener {


        @Override
        public final void onAdClicked(MBridgeIds id) {
            dispatchClicked();
        }

        @Override
        public final void onAdClose(MBridgeIds ids, RewardInfo info) {
            // The close goes to the family's close (dispatchDismissed: the tracker's close); the
            // show was reported by onAdShow. The reward variant below is ignored.
            dispatchDismissed(null, true);
        }

        @Override
        public final void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo info) {
        }

        /**
         * The impression is reported when the SDK shows the ad, separately from the expiry timer
         * started in onShow.
         */
        @Override
        public final void onAdShow(MBridgeIds ids) {
            dispatchDisplayedTask();
        }

        @Override
        public final void onEndcardShow(MBridgeIds ids) {
        }

        /**
         * Load is reported as soon as the campaign is loaded, without waiting for the resource
         * callback, though a later resource failure still reports a load error.
         */
        @Override
        public final void onLoadCampaignSuccess(MBridgeIds ids) {
            handleLoaded();
        }

        /**
         * Maps to AdError2 code 7 with the SDK message and null trailing arguments, via
         * runWithEvent.
         */
        @Override
        public final void onResourceLoadFail(MBridgeIds ids, String message) {
            AdError2 error = new AdError2(7, message, null, null);
            runWithEvent(error);
        }

        @Override
        public final void onResourceLoadSuccess(MBridgeIds ids) {
        }

        /**
         * Show failures use AdErrorInfo code 4 through runOnUi, distinct from the code 1 that
         * onShow uses when the handler is not ready.
         */
        @Override
        public final void onShowFail(MBridgeIds ids, String message) {
            AdErrorInfo error = new AdErrorInfo(4, message);
            runOnUi(error);
        }

        @Override
        public final void onVideoComplete(MBridgeIds ids) {
        }
    }

}
