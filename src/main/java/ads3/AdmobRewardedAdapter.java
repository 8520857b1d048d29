/*
 * Rewarded ad adapter that builds an Ad Manager request through AdmobAdLoader and hands the load
 * to AdmobProxy with an AdLoadTask. It then shows the loaded RewardedAd with a reward callback.
 * loadAd stores a fresh RewardedLoadCallback, which writes rewardedAd on success or maps the SDK
 * error to an adapter failure. presentAd shows only when rewardedAd is set and otherwise posts a
 * not-ready failure. clearAd drops both references before the next load.
 */
package ads3;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ixtenix.inventory.navidad.adapters.adx.payloads.AdxPayloadData;
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;

import adtypes.AdType;
import app.rtb.BidAware;
import ads.callbacks2.AdLoadCallbacks;
import coroutines.Continuation2;
import execution.TaskExecutor;
import ads.execution.TypeNameRegistry;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import filter.AdFilter;
import ads.listeners.RewardedCallback2;
import ads.markers.LoggerProvider;
import ads.admob3.AdmobProxy;
import ads.rewarded.RewardedAdBase;
import app.ads.overlay.AppServices;
import app.ads.rtb.SignalCollector;
import tasks.AdapterCallbackTask;
import app.eldania.DeferredActionThunk;

public class AdmobRewardedAdapter extends RewardedAdBase implements BidAware, SignalCollector {
    public RewardedAd rewardedAd;
    public RewardedAdLoadCallback loadCallback;
    public final AdmobAdLoader adLoader;
    public final AdConsentConfigurator consentConfigurator;
    public final AdxPlacementData placementData;
    public final AdxPayloadData payloadData;
    public final AdErrorMapper errorMapper;

    /**
     * Inner class, so it updates the enclosing adapter directly rather than through a weak
     * reference.
     */
    public class RewardedLoadCallback extends RewardedAdLoadCallback {
        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            Logger logger = LoggerProvider.getLogger();
            Objects.requireNonNull(logger);
            for (AdapterResponseInfo adapterResponseInfo : rewardedAd.getResponseInfo().getAdapterResponses()) {
                if (adapterResponseInfo.getAdError() != null) {
                    logger = LoggerProvider.getLogger();
                    adapterResponseInfo.toString();
                    Objects.requireNonNull(logger);
                }
            }
            // Stored before notifyAdLoaded, so presentAd can find the ad as soon as the load is
            // reported.
            AdmobRewardedAdapter.this.rewardedAd = rewardedAd;
            AdmobRewardedAdapter.this.notifyAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            Logger logger = LoggerProvider.getLogger();
            Objects.requireNonNull(logger);
            if (!(AdmobRewardedAdapter.this.rewardedAd == null || AdmobRewardedAdapter.this.rewardedAd.getResponseInfo() == null)) {
                for (AdapterResponseInfo adapterResponseInfo : AdmobRewardedAdapter.this.rewardedAd.getResponseInfo().getAdapterResponses()) {
                    if (adapterResponseInfo.getAdError() != null) {
                        Logger logger2 = LoggerProvider.getLogger();
                        adapterResponseInfo.toString();
                        Objects.requireNonNull(logger2);
                    }
                }
            }
            // Only the numeric code, as a string, and the message reach the mapper: code 3 becomes
            // "3".
            String code = Integer.toString(loadAdError.getCode());
            AdErrorMapper mapper = AdmobRewardedAdapter.this.errorMapper;
            String message = loadAdError.getMessage();
            loadAdError.getDomain();
            AdmobRewardedAdapter.this.notifyLoadFailed(mapper.mapError(code, message));
        }
    }

    public AdmobRewardedAdapter(String sourceTag, String placement, boolean isUsingBid, int rank, Map<String, String> pnn, Map<String, Object> payload, List<AdFilter> filters, AppServices services, TaskExecutor mainThread, AdLoadCallbacks callbacks, AdmobAdLoader admobAdLoader, AdConsentConfigurator admobConsentConfigurator, double bidFloor) {
        super(sourceTag, placement, isUsingBid, rank, filters, services, mainThread, callbacks, bidFloor);
        this.adLoader = admobAdLoader;
        this.consentConfigurator = admobConsentConfigurator;
        this.placementData = AdxPlacementData.Companion.create(pnn);
        this.payloadData = AdxPayloadData.Companion.create(payload);
        this.errorMapper = new AdErrorMapper();
    }

    @Override
    public void clearAd() {
        Logger logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);
        // Drops the references only; nothing is destroyed here.
        this.rewardedAd = null;
        this.loadCallback = null;
    }

    @Override
    public void loadAd(Activity activity) {
        Logger logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);
        // Hybrid placements pass the rewarded type name as rid, which adds placement_req_id and
        // is_hybrid_setup to the extras bundle. Other placements pass null.
        String typeName = this.placementData.getHybrid() ? TypeNameRegistry.typeName(AdType.REWARDED) : null;
        AdManagerAdRequest adManagerAdRequest;
        // Bid targeting selects the targeted request, with hb_size taken from the screen size in
        // dp. A screen 1080 pixels wide at density 2.75 gives 392, because the cast truncates
        // 392.7.
        if (bidTargeting.getTargeting() != null) {
            AdmobAdLoader admobAdLoader = this.adLoader;
            Context applicationContext = activity.getApplicationContext();
            boolean z = this.subjectToGdpr;
            AppServices services = appServices;
            AdConsentConfigurator admobConsentConfigurator = this.consentConfigurator;
            Map<String, List<String>> gamTargeting = bidTargeting.getTargeting();
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            adManagerAdRequest = admobAdLoader.buildTargetedRequest(applicationContext, z, services, admobConsentConfigurator, gamTargeting, new AdSize((int) (((float) displayMetrics.widthPixels) / displayMetrics.density), (int) (((float) displayMetrics.heightPixels) / displayMetrics.density)), this.payloadData, typeName);
        } else {
            adManagerAdRequest = this.adLoader.buildRequest(activity.getApplicationContext(), this.subjectToGdpr, appServices, this.consentConfigurator, this.payloadData, typeName);
        }
        // The callback is kept in a field and also passed to the load task.
        this.loadCallback = new RewardedLoadCallback();
        startRewardedLoad(activity, null, this.adLoader, activity, this.placementData.getPlacement(), this.loadCallback, adManagerAdRequest);
        logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);
    }

    @Override
    public void presentAd(Activity activity) {
        Logger logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);
        AdmobAdLoader admobAdLoader = this.adLoader;
        RewardedAd rewardedAd = this.rewardedAd;
        Objects.requireNonNull(admobAdLoader);
        // With no ad loaded, an AD_NOT_READY failure is posted and nothing is shown.
        int i = rewardedAd != null ? 1 : 0;
        if (i != 0) {
            notifyAdShowing();
            // A single RewardedCallback2 serves both as the full-screen content callback and as
            // the reward listener passed to show. Immersive mode is set before showing.
            RewardedCallback2 rewardedCallback2 = new RewardedCallback2(this, this.rewardedAd);
            admobAdLoader = this.adLoader;
            rewardedAd = this.rewardedAd;
            Objects.requireNonNull(admobAdLoader);
            if (rewardedAd != null) {
                rewardedAd.setImmersiveMode(true);
                rewardedAd.setFullScreenContentCallback(rewardedCallback2);
                rewardedAd.show(activity, rewardedCallback2);
            }
        } else {
            AdFailure adFailure = new AdFailure(AdFailureReason.AD_NOT_READY, "Adx ad not ready to show ad.");
            taskExecutor.post(new AdapterCallbackTask(this, adFailure, 22));
        }
        logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);
    }

    /**
     * Uses context for the initialization step but gives activity to AdLoadTask, together with the
     * loader, placement, callback and request. DeferredActionThunk is passed as the second
     * callback.
     */
    public void startRewardedLoad(Context context, OnInitializationCompleteListener onInitializationCompleteListener, AdmobAdLoader admobAdLoader, Activity activity, String str, RewardedAdLoadCallback rewardedAdLoadCallback, AdManagerAdRequest adManagerAdRequest) {
        AdmobProxy.runWhenInitialized(appServices, context, new AdLoadTask(admobAdLoader, activity, str, rewardedAdLoadCallback, adManagerAdRequest, 1), new DeferredActionThunk(this, 6));
    }

    @Override
    public Map<String, Object> getExtras() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("price_threshold", this.payloadData.getPriceThresholdForAdAdapter());
        return hashMap;
    }

    @Override
    @Nullable
    public Object collectSignals(@NonNull Context context, @NonNull Continuation2<? super Map<String, ? extends Object>> continuation2) {
        return null;
    }
}
