/*
 * Native ad adapter that initializes the Audience Network SDK, if needed, before each native load
 * of AdmobNativeAdapter. loadNativeAd replaces the given listener with an AdxDeferredLoadListener,
 * which captures this adapter, the loader, activity, placement and request. It then calls the
 * parent's loadNativeAd.
 */
package ads3;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.List;
import java.util.Map;

import execution.TaskExecutor;
import ads.callbacks2.AdLoadCallbacks;
import app.ads.overlay.AppServices;
import filter.AdFilter;

public class FacebookAdxMediumAdapter extends AdmobNativeAdapter {
    public FacebookAdxMediumAdapter(String adUnitName, String adUnitId, boolean hasExpiry, int screenType, Map<String, String> placementParams, Map<String, Object> payloadParams, List<AdFilter> filters, AppServices appServices, TaskExecutor taskExecutor, AdLoadCallbacks callbacks, AdmobAdLoader adapterFactory, AdConsentConfigurator requestConfig, double price) {
        super(adUnitName, adUnitId, hasExpiry, screenType, placementParams, payloadParams, filters, appServices, taskExecutor, callbacks, adapterFactory, requestConfig, price);
    }

    @Override
    public void loadNativeAd(Activity activity, OnInitializationCompleteListener listener, AdmobAdLoader adapterFactory, String placement, AdManagerAdRequest request) {
        // The initialization check and call both use the activity, because this method receives no
        // separate context.
        if (!AudienceNetworkAds.isInitialized(activity)) {
            AudienceNetworkAds.initialize(activity);
        }
        // AdxDeferredLoadListener later reads this adapter's loadedListener, so results go to the
        // parent's native load listener.
        super.loadNativeAd(activity, new AdxDeferredLoadListener(this, adapterFactory, activity, placement, request), adapterFactory, placement, request);
    }
}
