/*
 * Initialization callback that starts an Ad Manager interstitial load once SDK initialization
 * reports completion. FacebookAdxInterstitialAdapter builds it with the loader, activity,
 * placement, load callback and request. On completion, it passes these to
 * AdManagerInterstitialAd.load, so the result arrives at the captured callback.
 */
package ads3;

import android.app.Activity;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Objects;

public final class InterstitialLoadInitListener implements OnInitializationCompleteListener {
    public final AdmobAdLoader adapterFactory;
    public final Activity activity;
    public final String placement;
    public final AdManagerInterstitialAdLoadCallback callback;
    public final AdManagerAdRequest request;

    public InterstitialLoadInitListener(
            AdmobAdLoader admobFactory,
            Activity activity,
            String placement,
            AdManagerInterstitialAdLoadCallback callback,
            AdManagerAdRequest request
    ) {
        adapterFactory = admobFactory;
        this.activity = activity;
        this.placement = placement;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        AdmobAdLoader admobFactory = adapterFactory;
        Activity activity = this.activity;
        String placement = this.placement;
        AdManagerInterstitialAdLoadCallback callback = this.callback;
        AdManagerAdRequest request = this.request;
        // Throws NullPointerException when no loader was captured, even though the load itself
        // uses the SDK's static method rather than the loader.
        Objects.requireNonNull(admobFactory);
        // The activity itself is the load context here, and the initialization status argument is
        // not examined.
        AdManagerInterstitialAd.load(activity, placement, request, callback);
    }
}
