/*
 * Loads and shows an Ad Manager interstitial as a full-page ad that also takes part in RTB.
 * startShow installs a fresh InterstitialLoadCallback and posts an InterstitialLoader to the main
 * thread, which starts AdManagerInterstitialAd.load with that callback. On success the callback
 * stores the ad and calls loadSucceeded; on failure it reports an AdError2 built by AdErrorMapper.
 * onShow then wires an InterstitialAdCallback2 to the stored ad, schedules expiry and shows it.
 * load resets the ad, load callback and full-screen callback fields that these steps share.
 */
package ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.ixtenix.inventory.navidad.adapters.adx.payloads.AdxPayloadData;
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter;

import ads.model.CreativeApi;

import ads.fullpage.AbstractFullpageAd;

import kotlin.coroutines.Continuation;

import ads.listeners.InterstitialAdCallback2;

import presentation.AppServices;

import app.fill.TaskScheduler;

import ads.error.AdErrorInfo;

import ads.navidad.AdListener2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdxInterstitialAdapter extends AbstractFullpageAd implements RtbDataConsumerAdapter {
    public final AdxRequestBuilder adapterContext;
    public final AdxPlacementData placementData;
    public final AdxPayloadData payloadData;
    public final ConsentConfigurator consentConfigurator;
    /**
     * Read by InterstitialLoader when it runs; while this is null, a posted loader skips the
     * request.
     */
    public InterstitialLoadCallback loadCallback;
    @Nullable
    public AdManagerInterstitialAd interstitialAd;
    @Nullable
    public InterstitialAdCallback2 fullScreenCallback;
    public final AdErrorMapper errorMapper;

    /**
     * Placement and payload maps are parsed once here through their fromMap companions; rawRequest
     * and bidCodec are kept as adapterContext and consentConfigurator.
     */
    public AdxInterstitialAdapter(String adapterId, String adNetworkId, boolean enabled, int priority, Map placement, Map payload, List adapterFilters, AppServices appServices, TaskScheduler printAdIdPool, AdListener2 adEventTracker, AdxRequestBuilder rawRequest, ConsentConfigurator bidCodec, double roundToPosInt) {
        super(adapterId, adNetworkId, enabled, priority, adapterFilters, appServices, printAdIdPool, adEventTracker, roundToPosInt);
        this.adapterContext = rawRequest;
        this.consentConfigurator = bidCodec;
        this.placementData = AdxPlacementData.Companion.fromMap(placement);
        this.payloadData = AdxPayloadData.Companion.fromMap(payload);
        this.errorMapper = new AdErrorMapper();
    }

    @Override
    public final Map<String, Object> getRtbExtraParams() {
        // Supplies a single extra RTB parameter under the key "kvtT", holding the payload's price
        // threshold for this adapter.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("kvtT", this.payloadData.getPriceThresholdForAdAdapter());
        return hashMap;
    }

    @Override
    @Nullable
    public final Object getRtbImpressionExtension(@NonNull Activity activity, @NonNull Continuation<? super Map<String, ?>> continuation) {
        return null;
    }

    @Override
    @Nullable
    public final CreativeApi getCreativeApis() {
        return null;
    }

    @Override
    public final void load() {
        // Clears what a previous cycle set, so onShow reports not-ready until a new load succeeds,
        // and a loader queued before this call finds no callback.
        this.interstitialAd = null;
        this.loadCallback = null;
        this.fullScreenCallback = null;
    }

    @Override
    public void startShow(Activity activity) {
        // A new callback for each start, set before posting so the loader finds it when it runs on
        // the main thread.
        this.loadCallback = new InterstitialLoadCallback();
        getTaskExecutorService().postOnMain(() -> new InterstitialLoader(this, activity, this.placementData.getPlacement(),
                new AdManagerAdRequest.Builder().build()).invoke());
    }

    @Override
    public final void onShow(Activity activity) {
        AdManagerInterstitialAd loadedAd = this.interstitialAd;
        this.adapterContext.getClass();
        if (loadedAd != null) {
            this.fullScreenCallback = new InterstitialAdCallback2(this, this.interstitialAd);
            scheduleExpire();
            AdManagerInterstitialAd shownAd = this.interstitialAd;
            InterstitialAdCallback2 interstitialAdCallback2 = this.fullScreenCallback;
            // Re-read after scheduleExpire; the ad is shown only if the field still holds one.
            if (shownAd != null) {
                shownAd.setImmersiveMode(true);
                // Attached before show so the callback is in place for events from this display.
                shownAd.setFullScreenContentCallback(interstitialAdCallback2);
                shownAd.show(activity);
            }
        } else {
            // With no loaded ad, reports AdErrorInfo with code 1 through runOnUi instead of
            // showing.
            runOnUi(new AdErrorInfo(1, "Adx ad not ready to show ad."));
        }
    }

    /**
     * Load callback handed to AdManagerInterstitialAd.load; both outcomes go back to the enclosing
     * adapter.
     */
    public final class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {
        @Override
        public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            loadAdError.getCode();
            String errorCode = String.valueOf(loadAdError.getCode());
            if (AdxInterstitialAdapter.this.interstitialAd != null && AdxInterstitialAdapter.this.interstitialAd.getResponseInfo() != null) {
                for (AdapterResponseInfo adapterResponseInfo : AdxInterstitialAdapter.this.interstitialAd.getResponseInfo().getAdapterResponses()) {
                    if (adapterResponseInfo.getAdError() != null) {
                        adapterResponseInfo.toString();
                    }
                }
            }
            AdxInterstitialAdapter adapter = AdxInterstitialAdapter.this;
            new AdErrorMapper();
            String message = loadAdError.getMessage();
            loadAdError.getDomain();
            // The numeric code travels as text and is parsed back by toLoadError; for example code
            // 3 yields category 7 with code text "3", which runWithEvent then reports.
            adapter.runWithEvent(AdErrorMapper.toLoadError(errorCode, message));
        }

        @Override
        public final void onAdLoaded(@NonNull AdManagerInterstitialAd adManagerInterstitialAd) {
            // Stored before loadSucceeded so that a following onShow finds the ad.
            AdxInterstitialAdapter.this.interstitialAd = adManagerInterstitialAd;
            if (AdxInterstitialAdapter.this.interstitialAd != null && AdxInterstitialAdapter.this.interstitialAd.getResponseInfo() != null) {
                for (AdapterResponseInfo adapterResponseInfo : AdxInterstitialAdapter.this.interstitialAd.getResponseInfo().getAdapterResponses()) {
                    if (adapterResponseInfo.getAdError() != null) {
                        adapterResponseInfo.toString();
                    }
                }
            }
            AdxInterstitialAdapter.this.loadSucceeded();
        }
    }
}
