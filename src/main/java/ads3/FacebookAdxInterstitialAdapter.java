/*
 * Interstitial adapter that puts Audience Network SDK initialization in front of the
 * AdxInterstitialAdapter load. loadInterstitial initializes that SDK when it reports not
 * initialized. It then passes the parent an InterstitialLoadInitListener in place of the listener
 * it was given. That listener holds the same loader, activity, placement, callback and request.
 */
package ads3;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.List;
import java.util.Map;

import execution.TaskExecutor;
import ads.callbacks2.AdLoadCallbacks;
import app.ads.overlay.AppServices;
import filter.AdFilter;

public class FacebookAdxInterstitialAdapter extends AdxInterstitialAdapter {
    public FacebookAdxInterstitialAdapter(String adUnitName, String adUnitId, boolean hasExpiry, int screenType, Map<String, String> placementParams, Map<String, Object> payloadParams, List<AdFilter> filters, AppServices appServices, TaskExecutor taskExecutor, AdLoadCallbacks callbacks, AdmobAdLoader adapterFactory, AdConsentConfigurator requestConfig, double price) {
        super(adUnitName, adUnitId, hasExpiry, screenType, placementParams, payloadParams, filters, appServices, taskExecutor, callbacks, adapterFactory, requestConfig, price);
    }

    @Override
    public void loadInterstitial(Context context, OnInitializationCompleteListener listener, AdmobAdLoader adapterFactory, Activity activity, String placement, AdManagerInterstitialAdLoadCallback callback, AdManagerAdRequest request) {
        // Checked with the context but initialized with the activity, and only when isInitialized
        // reports false.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(activity);
        }
        // The callback passed along is the parent's InterstitialLoadCallback from startLoad, so
        // results still reach interstitialAd and handleCallback.
        super.loadInterstitial(context, new InterstitialLoadInitListener(adapterFactory, activity, placement, callback, request), adapterFactory, activity, placement, callback, request);
    }
}
