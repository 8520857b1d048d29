/*
 * AdxBannerAdapter2 variant that initializes the Audience Network SDK, if it is not yet
 * initialized, before every banner load. The constructor forwards its arguments unchanged.
 * loadBanner checks initialization, then calls the parent's loadBanner with a
 * BannerViewInitListener in place of the listener it received. That listener is built from the
 * same loader, activity, placement, size and request. The parent then starts the load through
 * AdmobProxy.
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

public class FacebookAdxBannerAdapter
    extends AdxBannerAdapter2 {

    public FacebookAdxBannerAdapter(
            String adUnitName,
            String adUnitId,
            boolean hasExpiry,
            int screenType,
            Map<String, String> placementParams,
            Map<String, Object> payloadParams,
            List<AdFilter> filters,
            AppServices appServices,
            TaskExecutor taskExecutor,
            AdLoadCallbacks callbacks,
            double price
    ) {
        super(
                adUnitName,
                adUnitId,
                hasExpiry,
                screenType,
                placementParams,
                payloadParams,
                filters,
                appServices,
                taskExecutor,
                callbacks,
                price
        );
    }

    @Override
    public void loadBanner(
            Context context,
            OnInitializationCompleteListener listener,
            AdmobAdLoader adapterFactory,
            Activity activity,
            String placement,
            AdSize size,
            AdManagerAdRequest request
    ) {
        // isInitialized is queried with the context, but initialize is given the activity; the
        // step is skipped when the SDK already reports itself initialized.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(activity);
        }
        // The parent's loadBanner creates an AdxBannerLoadTask from these same values, and that
        // task writes bannerView.
        super.loadBanner(
                context,
                new BannerViewInitListener(
                        this,
                        adapterFactory,
                        activity,
                        placement,
                        size,
                        request
                ),
                adapterFactory,
                activity,
                placement,
                size,
                request
        );
    }
}
