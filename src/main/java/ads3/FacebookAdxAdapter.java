/*
 * Banner adapter that initializes the Audience Network SDK when it is not yet initialized, then
 * defers to the AdxBannerAdapter load path. Its loadAdWithRequest override passes a
 * BannerInitListener up to the parent in place of the listener it was given.
 */
package ads3;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.List;
import java.util.Map;

import execution.TaskExecutor;
import ads.callbacks2.AdLoadCallbacks;
import app.ads.overlay.AppServices;
import filter.AdFilter;

public class FacebookAdxAdapter extends AdxBannerAdapter {
    public FacebookAdxAdapter(String adUnitName, String adUnitId, boolean hasExpiry, int screenType, int priority, int bannerSize, Map<String, String> placementParams, Map<String, Object> payloadParams, List<AdFilter> filters, AppServices appServices, TaskExecutor taskExecutor, AdLoadCallbacks callbacks, AdmobAdLoader adapterFactory, AdConsentConfigurator requestConfig, double price) {
        super(adUnitName, adUnitId, hasExpiry, screenType, priority, bannerSize, placementParams, payloadParams, filters, appServices, taskExecutor, callbacks, adapterFactory, requestConfig, price);
    }

    @Override
    public void loadAdWithRequest(Context context, OnInitializationCompleteListener listener, AdmobAdLoader adapterFactory, Activity activity, String placement, AdSize size, AdManagerAdRequest request) {
        // The check uses the given context while initialization uses the activity, and it runs
        // only when isInitialized reports false.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(activity);
        }
        // The incoming listener is replaced by a new BannerInitListener that captures the same
        // loader, activity, placement, size and request.
        super.loadAdWithRequest(context, new BannerInitListener(this, adapterFactory, activity, placement, size, request), adapterFactory, activity, placement, size, request);
    }
}
