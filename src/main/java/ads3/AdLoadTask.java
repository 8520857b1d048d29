/*
 * Deferred task that starts one Google ad load when invoked, either an Ad Manager interstitial or
 * a rewarded ad. The loader, activity, ad unit, callback and request are captured at construction.
 * invoke() returns null at once; the loaded ad or the error arrives later through the stored
 * callback.
 */
package ads3;

import android.app.Activity;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

public final class AdLoadTask implements Function0 {
    public final int loadType;
    public final AdmobAdLoader loader;
    public final Activity activity;
    public final String adUnitId;
    /**
     * Kept as Object and cast in invoke(). The callback must match loadType, an
     * AdManagerInterstitialAdLoadCallback for 0 and a RewardedAdLoadCallback otherwise, or the
     * cast throws ClassCastException.
     */
    public final Object callback;
    public final AdManagerAdRequest request;

    public AdLoadTask(AdmobAdLoader admobAdLoader, Activity activity, String adUnitId, AdLoadCallback adLoadCallback, AdManagerAdRequest adManagerAdRequest, int loadType) {
        this.loadType = loadType;
        this.loader = admobAdLoader;
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.callback = adLoadCallback;
        this.request = adManagerAdRequest;
    }

    // loadType 0 loads an interstitial ad, any other value a rewarded ad
    @Override
    public final Object invoke() {
        switch (loadType) {
            case 0: {
                AdmobAdLoader admobAdLoader = this.loader;
                Activity activity = this.activity;
                String adUnitId = this.adUnitId;
                AdManagerInterstitialAdLoadCallback adManagerInterstitialAdLoadCallback = (AdManagerInterstitialAdLoadCallback) this.callback;
                AdManagerAdRequest adManagerAdRequest = this.request;
                // This only checks that a loader was supplied; it throws before any load starts if
                // the loader is null.
                Objects.requireNonNull(admobAdLoader);
                // The interstitial load receives the Activity itself.
                AdManagerInterstitialAd.load(activity, adUnitId, adManagerAdRequest, adManagerInterstitialAdLoadCallback);
                return null;
            }
            default: {
                AdmobAdLoader admobAdLoader = this.loader;
                Activity activity = this.activity;
                String adUnitId = this.adUnitId;
                RewardedAdLoadCallback rewardedAdLoadCallback = (RewardedAdLoadCallback) this.callback;
                AdManagerAdRequest adManagerAdRequest = this.request;
                Objects.requireNonNull(admobAdLoader);
                // The rewarded load uses the Activity's application context instead of the
                // Activity.
                RewardedAd.load(activity.getApplicationContext(), adUnitId, adManagerAdRequest, rewardedAdLoadCallback);
                return null;
            }
        }
    }
}
