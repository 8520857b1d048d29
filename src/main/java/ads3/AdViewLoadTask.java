/*
 * Deferred task that, when invoked, has the AdmobAdLoader create a banner AdManagerAdView for the
 * captured activity, ad unit, size and request. It then stores that view on the AdxBannerAdapter
 * and attaches an AdManagerListener bound to both, so ad events can reach the adapter.
 */
package ads3;

import android.app.Activity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import ads.listeners.AdManagerListener;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

public final class AdViewLoadTask implements Function0 {
    public final AdxBannerAdapter holder;
    public final AdmobAdLoader loader;
    public final Activity activity;
    public final String adUnitId;
    public final AdSize adSize;
    public final AdManagerAdRequest request;

    public AdViewLoadTask(AdxBannerAdapter adxBannerAdapter, AdmobAdLoader admobAdLoader, Activity activity, String adUnitId, AdSize adSize, AdManagerAdRequest adManagerAdRequest) {
        this.holder = adxBannerAdapter;
        this.loader = admobAdLoader;
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.adSize = adSize;
        this.request = adManagerAdRequest;
    }

    @Override
    public final Object invoke() {
        AdxBannerAdapter adxBannerAdapter = this.holder;
        AdmobAdLoader admobAdLoader = this.loader;
        Activity activity = this.activity;
        String adUnitId = this.adUnitId;
        AdSize adSize = this.adSize;
        AdManagerAdRequest adManagerAdRequest = this.request;
        // A null adapter throws here, before any banner view is created.
        Objects.requireNonNull(adxBannerAdapter);
        AdManagerAdView createBannerView = admobAdLoader.createBannerView(activity, adUnitId, adSize, adManagerAdRequest);
        // This replaces any view the adapter held before; the earlier view is not touched here.
        adxBannerAdapter.adView = createBannerView;
        // The listener receives both the adapter and this exact view.
        createBannerView.setAdListener(new AdManagerListener(adxBannerAdapter, createBannerView));
        return null;
    }
}
