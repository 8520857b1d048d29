/*
 * Kotlin one-argument callback that receives an AdView and sets the adapter's show listener on it.
 * It then starts loading with the stored request, adds a paid-event listener bound to the adapter
 * and view, stores the view in the adapter and returns Unit.
 */
package ads.admob3;

import com.applovin.impl.jv_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BannerViewInitializer implements Function1 {
    public final AdmobBannerAdapter bannerHolder;
    public final AdRequest adRequest;

    public BannerViewInitializer(AdmobBannerAdapter adapter, AdRequest adRequest) {
        this.bannerHolder = adapter;
        this.adRequest = adRequest;
    }

    @Override
    public final Object invoke(Object obj) {
        AdmobBannerAdapter adapter = this.bannerHolder;
        AdRequest adRequest = this.adRequest;
        AdView adView = (AdView) obj;
        // Set before loadAd so this load's outcome reaches the listener.
        adView.setAdListener(AdmobBannerAdapter._access$getShowAd(adapter));
        adView.loadAd(adRequest);
        adView.setOnPaidEventListener(new jv_2(adapter, adView, 5));
        adapter.adView = adView;
        return Unit.INSTANCE;
    }
}
