/*
 * Deferred unit of work that creates the Ad Manager banner view for an AdxBannerAdapter2 when
 * invoked. AdxBannerAdapter2.loadBanner builds it and passes it to
 * AdmobProxy.initializeAdmobAdxSdk. The constructor only captures the adapter, loader, activity,
 * placement, size and request. invoke then builds the view, stores it on the adapter and attaches
 * an AdManagerListener.
 */
package ads3;

import android.app.Activity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.Objects;

import ads.listeners.AdManagerListener;
import kotlin.jvm.functions.Function0;

public final class AdxBannerLoadTask
    implements Function0 {

    public final AdxBannerAdapter2 adapter;
    public final AdmobAdLoader adapterFactory;
    public final Activity activity;
    public final String placement;
    public final AdSize size;
    public final AdManagerAdRequest request;

    public AdxBannerLoadTask(
            AdxBannerAdapter2 adxBannerAdapter2,
            AdmobAdLoader admobFactory,
            Activity activity,
            String placement,
            AdSize adSize,
            AdManagerAdRequest adRequest
    ) {
        adapter = adxBannerAdapter2;
        adapterFactory = admobFactory;
        this.activity = activity;
        this.placement = placement;
        size = adSize;
        request = adRequest;
    }

    @Override
    public final Object invoke() {
        AdxBannerAdapter2 adxBannerAdapter2 = adapter;
        AdmobAdLoader admobFactory = adapterFactory;
        Activity activity = this.activity;
        String placement = this.placement;
        AdSize adSize = size;
        AdManagerAdRequest adRequest = request;
        // Fails with NullPointerException if no adapter was captured, before any view is created.
        Objects.requireNonNull(adxBannerAdapter2);
        AdManagerAdView adView = admobFactory.createBannerView(
                activity,
                placement,
                adSize,
                adRequest
        );
        // Assigned before the listener is set, so the AdManagerListener receives the same instance
        // that the adapter's getView returns.
        adxBannerAdapter2.bannerView = adView;
        adView.setAdListener(
                new AdManagerListener(
                        adxBannerAdapter2,
                        adxBannerAdapter2.bannerView
                )
        );
        // Function0 requires a return value, and null is returned.
        return null;
    }
}
