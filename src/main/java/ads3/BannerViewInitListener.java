/*
 * Initialization callback that creates the Ad Manager banner view for a FacebookAdxBannerAdapter;
 * that adapter's loadBanner override builds it. It does the same work as AdxBannerLoadTask, but as
 * an OnInitializationCompleteListener. On completion, the loader creates the view from the
 * captured activity, placement, size and request. The view is stored in the adapter's bannerView,
 * and an AdManagerListener is attached to it.
 */
package ads3;

import android.app.Activity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Objects;

import ads.listeners.AdManagerListener;

public final class BannerViewInitListener
    implements OnInitializationCompleteListener {

    public final FacebookAdxBannerAdapter adapter;
    public final AdmobAdLoader adapterFactory;
    public final Activity activity;
    public final String placement;
    public final AdSize size;
    public final AdManagerAdRequest request;

    public BannerViewInitListener(
            FacebookAdxBannerAdapter facebookAdxBannerAdapter,
            AdmobAdLoader admobFactory,
            Activity activity,
            String placement,
            AdSize adSize,
            AdManagerAdRequest adRequest
    ) {
        adapter = facebookAdxBannerAdapter;
        adapterFactory = admobFactory;
        this.activity = activity;
        this.placement = placement;
        size = adSize;
        request = adRequest;
    }

    @Override
    public final void onInitializationComplete(
            InitializationStatus initializationStatus
    ) {
        // Held as the AdxBannerAdapter2 supertype, because bannerView is declared there.
        AdxBannerAdapter2 adxBannerAdapter2 = adapter;
        AdmobAdLoader admobFactory = adapterFactory;
        Activity activity = this.activity;
        String placement = this.placement;
        AdSize adSize = size;
        AdManagerAdRequest adRequest = request;
        Objects.requireNonNull(adxBannerAdapter2);
        AdManagerAdView adView = admobFactory.createBannerView(
                activity,
                placement,
                adSize,
                adRequest
        );
        // Assigned before setAdListener, so getView returns the same view that the listener
        // reports on.
        adxBannerAdapter2.bannerView = adView;
        adView.setAdListener(new AdManagerListener(adxBannerAdapter2, adxBannerAdapter2.bannerView));
    }
}
