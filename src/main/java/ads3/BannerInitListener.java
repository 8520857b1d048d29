/*
 * Initialization callback that builds and wires the Ad Manager banner view for a
 * FacebookAdxAdapter; it is created by that adapter's loadAdWithRequest. It captures the adapter,
 * loader, activity, placement, size and request. When initialization completes, the loader creates
 * the view. The view is then stored in the adapter's adView field, and an AdManagerListener is
 * attached to it.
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

public final class BannerInitListener implements OnInitializationCompleteListener {
    public final FacebookAdxAdapter adapter;
    public final AdmobAdLoader adapterFactory;
    public final Activity activity;
    public final String placement;
    public final AdSize size;
    public final AdManagerAdRequest request;

    public BannerInitListener(FacebookAdxAdapter facebookAdxAdapter, AdmobAdLoader admobFactory, Activity activity, String placement, AdSize adSize, AdManagerAdRequest adRequest) {
        adapter = facebookAdxAdapter;
        adapterFactory = admobFactory;
        this.activity = activity;
        this.placement = placement;
        size = adSize;
        request = adRequest;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // The FacebookAdxAdapter is handled through its AdxBannerAdapter supertype, whose adView
        // field receives the view.
        AdxBannerAdapter adxBannerAdapter = adapter;
        AdmobAdLoader admobFactory = adapterFactory;
        Activity activity = this.activity;
        String placement = this.placement;
        AdSize adSize = size;
        AdManagerAdRequest adRequest = request;
        Objects.requireNonNull(adxBannerAdapter);
        AdManagerAdView bannerView = admobFactory.createBannerView(activity, placement, adSize, adRequest);
        // Stored before the listener is attached, so the listener and the adapter refer to the
        // same view. The initialization status argument is not consulted.
        adxBannerAdapter.adView = bannerView;
        bannerView.setAdListener(new AdManagerListener(adxBannerAdapter, adxBannerAdapter.adView));
    }
}
