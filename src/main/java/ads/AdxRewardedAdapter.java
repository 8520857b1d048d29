/*
 * Loads and shows an Ad Manager rewarded ad. startShow creates a RewardedLoadListener and posts a
 * RewardedLoadTask that loads with the request from buildLoadRequest. That request is a plain one,
 * or a targeted one sized to the screen when a winning bid with headers exists. The listener
 * stores the loaded ad and calls handleLoaded, or maps a load error and reports it through
 * runWithEvent. onShowAd shows the stored ad with a RewardedAdCallback, and load clears both ad
 * and listener.
 */
package ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ixtenix.inventory.navidad.adapters.adx.payloads.AdxPayloadData;
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter;

import ads.listeners.RewardedAdCallback;
import ads.model.CreativeApi;
import ads.navidad.AdListener2;
import app.ads3.AbstractRewardedAd;
import app.fill.TaskScheduler;
import ads.error.AdErrorInfo;
import adapter.error.AdError2;
import presentation.AppServices;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.g_2;
import ads.execution.TypeNameRegistry;
import ads.model.AdType;
import app.rtb.RtbBidContext;
import android.util.DisplayMetrics;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdxRewardedAdapter extends AbstractRewardedAd implements RtbDataConsumerAdapter {

    public final AdxRequestBuilder requestBuilder;
    public final ConsentConfigurator consentSettings;
    public final AdErrorMapper errorMapper;
    public final AdxPlacementData placementData;
    public final AdxPayloadData payloadData;

    /**
     * Set by startShow and cleared by load. RewardedLoadTask skips the load while it is null.
     */
    public RewardedLoadListener loadListener;

    public RewardedAd rewardedAd;

    /**
     * Builder and consent settings are injected here, and FacebookRewardedAdapter passes its
     * arguments straight through to this constructor.
     */
    public AdxRewardedAdapter(String rtbNotifier, String unitId, boolean loadStrategy, int timeoutMillis, Map showStrategy, Map placementData, List loadPredicates, AppServices eventDecors, TaskScheduler showStrategyDecor, AdListener2 clientContext,
                              AdxRequestBuilder requestBuilder, ConsentConfigurator showStrategyFactory, double loadDelay) {
        super(rtbNotifier, unitId, loadStrategy, timeoutMillis, loadPredicates,
                eventDecors, showStrategyDecor, clientContext, loadDelay);

        this.requestBuilder = requestBuilder;
        this.consentSettings = showStrategyFactory;
        this.placementData = AdxPlacementData.Companion.fromMap(showStrategy);
        this.payloadData = AdxPayloadData.Companion.fromMap(placementData);
        this.errorMapper = new AdErrorMapper();
    }

    @Override
    public final void load() {
        this.rewardedAd = null;
        this.loadListener = null;
    }

    @Override
    public void startShow(Activity activity) {
        loadListener = new RewardedLoadListener();
        // The request is built on the main thread when the posted lambda runs, so it reflects the
        // bid state at that moment.
        getTaskExecutorService().postOnMain(() -> new RewardedLoadTask(this, activity, buildLoadRequest(activity)).invoke());
    }

    private AdManagerAdRequest buildLoadRequest(Activity activity) {
        // With the hybrid flag on, the REWARDED type name becomes placement_req_id and is sent
        // together with is_hybrid_setup.
        String hybridKey = placementData.getHybrid() ? TypeNameRegistry.INSTANCE.typeName(AdType.REWARDED) : null;
        // The adapter's winning bid (its selection state's last eligible notification) carries the
        // key values sent with the request.
        RtbBidContext bid = g_2.p(this.response, this);
        // Without a bid or bid headers, the request carries no header targeting and no size key.
        if (bid == null || bid.headers == null) {
            return requestBuilder.buildRequest(activity.getApplicationContext(), false, getAppServices(), consentSettings, payloadData, hybridKey);
        }
        // Screen pixels are converted to dp and truncated; only the targeted request carries a size.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // For example, 1080 by 2340 pixels at density 2.75 gives 392 by 850 dp. This is sent as
        // hb_size 392x850 unless the headers already set it.
        AdSize size = new AdSize((int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density));
        // The bid's isTest flag fills the isDebug slot of the banner request.
        return requestBuilder.buildBannerRequest(activity.getApplicationContext(), bid.isTest, getAppServices(), consentSettings, bid.headers, size, payloadData, hybridKey);
    }

    @Override
    public final void onShowAd(Activity activity) {
        RewardedAd rewardedAd = this.rewardedAd;
        requestBuilder.getClass();

        // If no ad is stored, error 1 is reported on the UI thread instead of showing anything.
        if (rewardedAd != null) {
            scheduleExpire();
            // One callback handles both full-screen events and the reward, because it is passed as
            // the content callback and also to show.
            RewardedAdCallback rewardedAdCallback = new RewardedAdCallback(this, rewardedAd);

            RewardedAd rewardedAd2 = this.rewardedAd;
            if (rewardedAd2 != null) {
                rewardedAd2.setImmersiveMode(true);
                rewardedAd2.setFullScreenContentCallback(rewardedAdCallback);
                rewardedAd2.show(activity, rewardedAdCallback);
            }
        } else {
            runOnUi(new AdErrorInfo(1, "Adx ad not ready to show ad."));
        }
    }

    @Nullable
    @Override
    public final CreativeApi getCreativeApis() {
        return null;
    }

    @NonNull
    @Override
    public final Map<String, Object> getRtbExtraParams() {
        HashMap<String, Object> customParams = new HashMap<>();
        customParams.put("kvtT", payloadData.getPriceThresholdForAdAdapter());

        return customParams;
    }

    @Nullable
    @Override
    public final Object getRtbImpressionExtension(@NonNull Activity activity, @NonNull Continuation<? super Map<String, ?>> continuation) {
        return null;
    }

    /**
     * A non-static inner class, so it keeps a strong reference to the adapter while the SDK holds
     * it, unlike the native adapter's weak listener.
     */
    public final class RewardedLoadListener extends RewardedAdLoadCallback {

        public RewardedLoadListener() {
        }

        @Override
        public final void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            ResponseInfo responseInfo = rewardedAd.getResponseInfo();
            for (AdapterResponseInfo adapterResponseInfo : responseInfo.getAdapterResponses()) {
                if (adapterResponseInfo.getAdError() != null) {
                    adapterResponseInfo.toString();
                }
            }
            AdxRewardedAdapter rewardedAdapter = AdxRewardedAdapter.this;
            // The ad is stored before handleLoaded, so the loaded handling and a later onShowAd
            // both see it.
            rewardedAdapter.rewardedAd = rewardedAd;
            rewardedAdapter.handleLoaded();
        }

        @Override
        public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            AdxRewardedAdapter rewardedAdapter = AdxRewardedAdapter.this;
            if (rewardedAdapter.rewardedAd != null && rewardedAdapter.rewardedAd.getResponseInfo() != null) {
                List<AdapterResponseInfo> list = rewardedAdapter.rewardedAd.getResponseInfo().getAdapterResponses();
                for (AdapterResponseInfo adapterResponseInfo : list) {
                    if (adapterResponseInfo.getAdError() != null) {
                        adapterResponseInfo.toString();
                    }
                }
            }

            // The numeric SDK code is passed as text, with the message, to AdErrorMapper, and the
            // mapped error is reported through runWithEvent.
            String code = Integer.toString(loadAdError.getCode());
            String message = loadAdError.getMessage();
            String domain = loadAdError.getDomain();
            AdError2 error = AdErrorMapper.toLoadError(code, message);
            rewardedAdapter.runWithEvent(error);
        }
    }
}
