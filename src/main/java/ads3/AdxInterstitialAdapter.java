/*
 * Loads and shows a full-screen Google Ad Manager interstitial and turns SDK load failures into
 * the mediation layer's error codes. startLoad builds a request, sized to the screen in dp when
 * targeting is present, and passes an InterstitialLoadCallback to loadInterstitial.
 * loadInterstitial asks AdmobProxy to initialize the SDK with an AdLoadTask. The callback either
 * stores the ad in interstitialAd and calls refreshState, or maps the error and calls
 * handleCallback. show needs a stored ad and otherwise posts an AD_NOT_READY failure. reset clears
 * the ad and both callbacks.
 */
package ads3;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixtenix.inventory.navidad.adapters.adx.payloads.AdxPayloadData;
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;

import ads.base.AbstractFacebookAd;
import execution.TaskExecutor;
import ads.execution.TypeNameRegistry;
import admob.AdmobProxy;
import async.Continuation2;
import ads.callbacks2.AdLoadCallbacks;
import ads.listeners.InterstitialCallback2;
import ads.markers.LoggerProvider;
import app.ads.overlay.AppServices;
import app.ads.result.AdError2;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import app.ads.result.ErrorCode;
import app.ads.rtb.SignalCollector;
import app.rtb.BidAware;
import app.sqlite.AdEventTask;
import app.eldania.DeferredActionThunk;
import types.AdType;
import filter.AdFilter;

public class AdxInterstitialAdapter
        extends AbstractFacebookAd
        implements BidAware, SignalCollector {

    /**
     * Loader and consent configurator are injected through the constructor, unlike the banner
     * adapter, which looks them up by ad unit id.
     */
    public final AdmobAdLoader adapterFactory;
    public final AdConsentConfigurator requestConfig;

    public final AdxPlacementData placementData;
    public final AdxPayloadData payloadData;
    public final AdErrorMapper state;

    /**
     * Set by InterstitialLoadCallback.onAdLoaded and cleared by reset; show uses it only when it
     * is non-null.
     */
    public AdManagerInterstitialAd interstitialAd;
    public InterstitialCallback2 fullScreenCallback;
    public InterstitialLoadCallback loadCallback;

    public AdxInterstitialAdapter(String adUnitName, String adUnitId, boolean hasExpiry, int screenType, Map<String, String> placementParams, Map<String, Object> payloadParams, List<AdFilter> filters, AppServices appServices, TaskExecutor taskExecutor, AdLoadCallbacks callbacks, AdmobAdLoader adapterFactory, AdConsentConfigurator requestConfig, double price) {
        super(adUnitName, adUnitId, hasExpiry, screenType, filters, appServices, taskExecutor, callbacks, price);

        this.adapterFactory = adapterFactory;
        this.requestConfig = requestConfig;

        placementData = AdxPlacementData.Companion.a(placementParams);
        payloadData = AdxPayloadData.Companion.a(payloadParams);
        state = new AdErrorMapper();
    }

    @Override
    public void reset() {
        Logger logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);

        // Once these are cleared, show finds no ad and reports AD_NOT_READY until a new load
        // succeeds.
        this.interstitialAd = null;
        this.loadCallback = null;
        this.fullScreenCallback = null;
    }

    @Override
    public void startLoad(final Activity activity) {
        Logger logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);

        String adUnitId = placementData.getPlacement();
        // A new callback is built for each load; as an inner class it writes results straight back
        // into this adapter.
        loadCallback = new InterstitialLoadCallback();
        AdManagerAdRequest request;
        String hybridType = null;
        // Hybrid placements tag the request with the type name registered for INTERSTITIAL;
        // otherwise hybridType stays null.
        if (placementData.getHybrid()) {
            hybridType = TypeNameRegistry.typeName(AdType.INTERSTITIAL);
        }
        // For example, a 1080 by 2400 pixel screen at density 2.75 gives a 392 by 872 dp size,
        // because 2400 / 2.75 = 872.7 and the int cast truncates it.
        if (adInfo.getTargeting() != null) {
            // The requested size is the screen size in density-independent pixels
            request = adapterFactory.buildBannerRequest(activity.getApplicationContext(), this.hasExpiry, appServices, requestConfig, adInfo.getTargeting(), new AdSize((int) ((float) activity.getResources().getDisplayMetrics().widthPixels / activity.getResources().getDisplayMetrics().density), (int) ((float) activity.getResources().getDisplayMetrics().heightPixels / activity.getResources().getDisplayMetrics().density)), payloadData, hybridType);
        } else {
            // Both request builders receive the application context, not the activity.
            request = adapterFactory.buildAdRequest(activity.getApplicationContext(), this.hasExpiry, appServices, requestConfig, payloadData, hybridType);
        }
        // The activity doubles as the context argument, and the listener argument is null.
        loadInterstitial(activity, null, adapterFactory, activity, adUnitId, loadCallback, request);
        logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);
    }

    @Override
    public void show(Activity activity) {
        Logger logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);

        AdManagerInterstitialAd loadedAd = interstitialAd;
        Objects.requireNonNull(adapterFactory);
        if (loadedAd != null) {
            // A fresh InterstitialCallback2 is made for each show and kept in fullScreenCallback,
            // and scheduleReset is requested before the ad is shown.
            fullScreenCallback = new InterstitialCallback2(this, interstitialAd);
            scheduleReset();
            InterstitialAd adToShow = interstitialAd;
            InterstitialCallback2 callback = fullScreenCallback;
            Objects.requireNonNull(adapterFactory);
            // Immersive mode and the content callback are set before show, so full-screen events
            // reach InterstitialCallback2.
            if (adToShow != null) {
                adToShow.setImmersiveMode(true);
                adToShow.setFullScreenContentCallback(callback);
                adToShow.show(activity);
            }
        } else {
            // With no stored ad, the failure is posted through the task executor as an AdEventTask
            // tagged 22 rather than thrown to the caller.
            AdFailure error = new AdFailure(AdFailureReason.AD_NOT_READY, "Adx ad not ready to show ad.");
            taskExecutor.post(new AdEventTask(this, error, 22));
        }
        logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);
    }

    public void loadInterstitial(Context context, OnInitializationCompleteListener listener, AdmobAdLoader adapterFactory, Activity activity, String placement, AdManagerInterstitialAdLoadCallback callback, AdManagerAdRequest request) {
        // The load runs inside an AdLoadTask that holds the callback and request. It is handed to
        // AdmobProxy.initializeAdmobAdxSdk together with a DeferredActionThunk tagged 5.
        AdmobProxy.initializeAdmobAdxSdk(appServices, context, new AdLoadTask(adapterFactory, activity, placement, callback, request, 0), new DeferredActionThunk(this, 5));
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("price_threshold", payloadData.getPriceThresholdForAdAdapter());
        return extras;
    }

    @Override
    @Nullable
    public Object collectSignals(@NonNull Context context, @NonNull Continuation2<? super Map<String, ? extends Object>> continuation) {
        return null;
    }

    /**
     * Receives load results from the SDK and writes them into the enclosing adapter.
     */
    public class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError error) {
            Logger logger = LoggerProvider.getLogger();
            error.getCode();
            Objects.requireNonNull(logger);

            // The numeric SDK code is turned into a string here and parsed back below, both for
            // mapping and for reporting.
            String adapterErrorCode = Integer.toString(error.getCode());
            if (AdxInterstitialAdapter.this.interstitialAd != null && AdxInterstitialAdapter.this.interstitialAd.getResponseInfo() != null) {
                for (AdapterResponseInfo responseInfo : AdxInterstitialAdapter.this.interstitialAd.getResponseInfo().getAdapterResponses()) {
                    if (responseInfo.getAdError() != null) {
                        Logger logger1 = LoggerProvider.getLogger();
                        responseInfo.toString();
                        Objects.requireNonNull(logger1);
                    }
                }
            }
            String message = error.getMessage();
            error.getDomain();
            // OTHER remains the result for any code the mapping below does not list.
            ErrorCode errorCode2 = ErrorCode.OTHER;
            AdError2 error2;
            if (adapterErrorCode == null) {
                error2 = new AdError2(errorCode2, message, null, null);
            } else {
                // Maps the SDK error code to the mediation error code
                int code = Integer.parseInt(adapterErrorCode);
                // Mapping: 0 and 2001, 2003, 2004, 2006 give SDK_INTERNAL_ERROR; 1 gives
                // SDK_INVALID_REQUEST; 2 and 1000 give SDK_NETWORK_ERROR; 3 and 1001 give NO_FILL;
                // 2009 gives TIMEOUT. For example, code 3 passes the first three checks and
                // becomes NO_FILL, while code 5 matches nothing and stays OTHER.
                if (code != 0) {
                    if (code != 1) {
                        if (code != 2) {
                            if (code != 3) {
                                if (code == 1000) {
                                    errorCode2 = ErrorCode.SDK_NETWORK_ERROR;
                                } else if (code != 1001) {
                                    if (code != 2001 && code != 2006) {
                                        if (code == 2009) {
                                            errorCode2 = ErrorCode.TIMEOUT;
                                        } else if (code == 2003 || code == 2004) {
                                            errorCode2 = ErrorCode.SDK_INTERNAL_ERROR;
                                        }
                                    } else {
                                        errorCode2 = ErrorCode.SDK_INTERNAL_ERROR;
                                    }
                                } else {
                                    errorCode2 = ErrorCode.NO_FILL;
                                }
                            } else {
                                errorCode2 = ErrorCode.NO_FILL;
                            }
                        } else {
                            errorCode2 = ErrorCode.SDK_NETWORK_ERROR;
                        }
                    } else {
                        errorCode2 = ErrorCode.SDK_INVALID_REQUEST;
                    }
                } else {
                    errorCode2 = ErrorCode.SDK_INTERNAL_ERROR;
                }
                // The raw code is kept as a string next to the mapped code and the SDK message.
                error2 = new AdError2(errorCode2, message, String.valueOf(code), null);
            }
            // handleCallback receives the mapped failure; interstitialAd is not touched on this
            // path.
            AdxInterstitialAdapter.this.handleCallback(error2);
        }

        @Override
        public void onAdLoaded(@NonNull AdManagerInterstitialAd adManagerInterstitialAd) {
            Logger logger = LoggerProvider.getLogger();
            Objects.requireNonNull(logger);
            // The ad is stored before refreshState runs, so show can find it from then on.
            AdxInterstitialAdapter.this.interstitialAd = adManagerInterstitialAd;
            if (AdxInterstitialAdapter.this.interstitialAd != null && AdxInterstitialAdapter.this.interstitialAd.getResponseInfo() != null) {
                for (AdapterResponseInfo responseInfo : AdxInterstitialAdapter.this.interstitialAd.getResponseInfo().getAdapterResponses()) {
                    if (responseInfo.getAdError() != null) {
                        Logger logger1 = LoggerProvider.getLogger();
                        responseInfo.toString();
                        Objects.requireNonNull(logger1);
                    }
                }
            }
            AdxInterstitialAdapter.this.refreshState();
        }
    }
}
