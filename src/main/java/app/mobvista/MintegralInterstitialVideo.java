/*
 * Adapts a Mintegral interstitial video to the AbstractFullpageAd flow. startShow gives
 * MobvistaProxy a request plus an AdSetupAction and a SwitchSupplier built for this adapter.
 * onShow plays the video only when the handler reports ready. InterstitialVideoListener2 maps SDK
 * events to loaded, load error, shown, clicked, close and show-failure reports. load() clears the
 * handler's video cache and drops both the handler and listener references.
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
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import presentation.AppServices;
import compliance.persistence.SwitchSupplier;
import mraid.AdSetupAction;

public final class MintegralInterstitialVideo extends AbstractFullpageAd {
    public final MobvistaProxy loader = MobvistaProxy.INSTANCE;

    public final MobvistaPlacementData placementData;
    /**
     * No method of this class assigns it a non-null value; load() sets it back to null.
     */
    public MBInterstitialVideoHandler videoHandler;
    public InterstitialVideoListener2 listener;

    public MintegralInterstitialVideo(@NonNull String analytics, @NonNull String networkName, boolean antiSpam,
                                      int sessionLimit, @NonNull Map data, @NonNull List payload,
                                      @NonNull AppServices callbackExecutor,
                                      TaskScheduler taskScheduler, AdListener2 adEventTracker, double cpm) {
        super(analytics, networkName, antiSpam, sessionLimit, payload, callbackExecutor, taskScheduler, adEventTracker, cpm);
        this.placementData = MobvistaPlacementData.Companion.fromMap(data);
    }

    /**
     * Clears the old handler's video cache before dropping it; with no handler, only the nulling
     * happens.
     */
    @Override
    public void load() {
        MBInterstitialVideoHandler handler = videoHandler;
        if (handler != null) {
            handler.clearVideoCache();
            Unit unit = Unit.INSTANCE;
        }
        this.listener = null;
        this.videoHandler = null;

    }

    @Override
    public void startShow(@NonNull Activity activity) {
        Context context = activity.getApplicationContext();

        NetworkAdRequest request = new NetworkAdRequest(
                context, getAppServices(),
                getNetworkName(), getBidding(), placementData, null
        );

        // Takes the activity along with this adapter and fills the load-action slot of
        // initIfRequired.
        AdSetupAction loadAction = new AdSetupAction(1, this, activity);
        // Fills the slot where MintegralInterstitial passes its not-initialized error report.
        SwitchSupplier failureAction = new SwitchSupplier(this, 13);

        MobvistaProxy.INSTANCE.initIfRequired(request, (Function0) loadAction, (Function0) failureAction);
    }

    /**
     * A null handler counts as not ready and yields AdErrorInfo code 1 via runOnUi. When the
     * handler is ready, the expiry timer starts before show is called, the reverse of
     * MintegralInterstitial's order.
     */
    @Override
    public void onShow(@NonNull Activity activity) {

        MBInterstitialVideoHandler handler = videoHandler;
        boolean ready = (handler != null) ? handler.isReady() : false;

        if (ready) {
            scheduleExpire();
            // The field is read again and null-checked before showing.
            MBInterstitialVideoHandler showHandler = videoHandler;
            if (showHandler != null) {
                showHandler.show();
                Unit unit = Unit.INSTANCE;
            }
        } else {
            runOnUi(
                    new AdErrorInfo(1, "Mintegral not ready to show non rewarded ad.")
            );
        }

    }

    /**
     * Falls back to the response's ad unit when this instance has none; width and height stay -1,
     * and the other constants match the other Mintegral adapters.
     */
    @Override
    @NonNull
    public AdContext buildAdInfo() {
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
     * Inner class. onAdCloseWithIVReward, onEndcardShow, onLoadSuccess and onVideoComplete report
     * nothing.
     */
    public final class InterstitialVideoListener2 implements InterstitialVideoListener {


        /**
         * Closing the video is forwarded through dispatchShown(null, true).
         */
        @Override
        public final void onAdClose(MBridgeIds ids, RewardInfo info) {
            dispatchShown(null, true);
        }

        @Override
        public final void onAdCloseWithIVReward(MBridgeIds ids, RewardInfo info) {
        }

        @Override
        public final void onAdShow(MBridgeIds ids) {
            dispatchDisplayedTask();
        }

        @Override
        public final void onEndcardShow(MBridgeIds ids) {
        }

        /**
         * Loaded is reported from onVideoLoadSuccess, not from this callback.
         */
        @Override
        public final void onLoadSuccess(MBridgeIds ids) {
        }

        /**
         * A show failure becomes AdErrorInfo code 4 via runOnUi.
         */
        @Override
        public final void onShowFail(MBridgeIds ids, String message) {
            AdErrorInfo error = new AdErrorInfo(4, message);
            runOnUi(error);
        }

        @Override
        public final void onVideoAdClicked(MBridgeIds ids) {
            dispatchClicked();
        }

        @Override
        public final void onVideoComplete(MBridgeIds ids) {
        }

        /**
         * A load failure becomes the two-argument AdError2 with code 7 and the SDK message, sent
         * through runWithEvent.
         */
        @Override
        public final void onVideoLoadFail(MBridgeIds ids, String message) {

            AdError2 error = new AdError2(7, message);
            runWithEvent(error);
        }

        @Override
        public final void onVideoLoadSuccess(MBridgeIds ids) {
            handleLoaded();
        }
    }

}
