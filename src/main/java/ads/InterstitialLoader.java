/*
 * Deferred interstitial load posted by AdxInterstitialAdapter.startShow. On invoke it reads the
 * adapter's current loadCallback and, only when one is set, starts AdManagerInterstitialAd.load
 * with the stored activity, ad unit id and request; it returns null.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import kotlin.jvm.functions.Function0;

public final class InterstitialLoader implements Function0 {
    public final AdxInterstitialAdapter adapter;
    public final Activity activity;
    public final String adUnitId;
    public final AdManagerAdRequest adRequest;

    public InterstitialLoader(AdxInterstitialAdapter adapter, Activity activity, String adUnitId, AdManagerAdRequest adRequest) {
        this.adapter = adapter;
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
    }

    @Override
    public final Object invoke() {
        AdxInterstitialAdapter adapter = this.adapter;
        // Read at run time rather than at construction, so a load() call between posting and
        // running cancels the request.
        AdxInterstitialAdapter.InterstitialLoadCallback interstitialLoadCallback = adapter.loadCallback;
        if (interstitialLoadCallback != null) {
            adapter.adapterContext.getClass();
            AdManagerInterstitialAd.load(activity, adUnitId, adRequest, interstitialLoadCallback);
        }
        return null;
    }
}
