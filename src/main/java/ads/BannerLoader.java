/*
 * Deferred banner load: when invoked it builds an AdManagerAdView for the stored activity,
 * configures and loads it, hands the view to the AdxBannerAdapter and attaches a BannerAdListener2
 * bound to both; it returns null.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import kotlin.jvm.functions.Function0;

import ads.listeners.BannerAdListener2;

public final class BannerLoader implements Function0 {
    public final Activity activity;
    public final AdxBannerAdapter adapter;
    public final String adUnitId;
    public final AdSize adSize;
    public final AdManagerAdRequest adRequest;

    public BannerLoader(AdxBannerAdapter adapter, Activity activity, String adUnitId, AdSize adSize, AdManagerAdRequest adRequest) {
        this.adapter = adapter;
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.adSize = adSize;
        this.adRequest = adRequest;
    }

    @Override
    public final Object invoke() {
        AdxBannerAdapter adapter = this.adapter;
        AdxRequestBuilder adxRequestBuilder = adapter.getAdxProxy();
        String adUnitId = this.adUnitId;
        AdSize adSize = this.adSize;
        AdManagerAdRequest adRequest = this.adRequest;
        adxRequestBuilder.getClass();
        AdManagerAdView adManagerAdView = new AdManagerAdView(this.activity);
        adManagerAdView.setAdUnitId(adUnitId);
        // Accepts either the requested size or the standard AdSize.BANNER, so the served ad may
        // have either size.
        adManagerAdView.setAdSizes(adSize, AdSize.BANNER);
        adManagerAdView.loadAd(adRequest);
        // The adapter receives the view before the listener is attached; the listener is given
        // both the adapter and the view.
        adapter.setAdView(adManagerAdView);
        adManagerAdView.setAdListener(new BannerAdListener2(adapter, adManagerAdView));
        return null;
    }
}
