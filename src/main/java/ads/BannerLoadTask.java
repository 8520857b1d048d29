/*
 * Runs the main-thread step of the banner load. It creates an AdManagerAdView for the adapter's
 * placement and sets its sizes. It loads the prebuilt request and stores the view on the adapter,
 * with a BannerAdListener2 for its events. It always returns null.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import ads.listeners.BannerAdListener2;
import kotlin.jvm.functions.Function0;

public final class BannerLoadTask implements Function0 {
    public final AdxBannerAdapter2 adapter;
    public final Activity activity;
    public final String adUnitId;
    public final AdSize adSize;
    public final AdManagerAdRequest request;

    public BannerLoadTask(AdxBannerAdapter2 adapter, Activity activity, String adUnitId, AdSize adSize, AdManagerAdRequest request) {
        this.adapter = adapter;
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.adSize = adSize;
        this.request = request;
    }

    @Override
    public Object invoke() {
        AdxBannerAdapter2 adapter = this.adapter;
        AdxRequestBuilder requestBuilder = adapter.requestBuilder;
        String adUnitId = this.adUnitId;
        AdManagerAdRequest request = this.request;
        // getClass() throws NullPointerException if the adapter has no request builder.
        requestBuilder.getClass();
        AdManagerAdView adView = new AdManagerAdView(this.activity);
        adView.setAdUnitId(adUnitId);
        // Accepting both the medium rectangle and the standard banner lets either size fill the
        // slot.
        adView.setAdSizes(adSize, AdSize.BANNER);
        adView.loadAd(request);
        // This stored view is what createAdView later returns.
        adapter.adView = adView;
        adView.setAdListener(new BannerAdListener2(this.adapter, adView));
        return null;
    }
}
