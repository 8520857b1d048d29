/*
 * Initialization callback that starts a rewarded ad load once SDK initialization completes;
 * FacebookAdxRewardedAdapter builds it. It holds the loader, activity, placement,
 * RewardedAdLoadCallback and Ad Manager request. On completion, it hands them to RewardedAd.load,
 * so the result reaches the held callback.
 */
package ads3;

import android.app.Activity;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Objects;

public final class RewardedLoadInitListener
    implements OnInitializationCompleteListener {

    public final AdmobAdLoader adapterFactory;
    public final Activity activity;
    public final String placement;
    public final RewardedAdLoadCallback callback;
    public final AdManagerAdRequest request;

    public RewardedLoadInitListener(
            AdmobAdLoader admobFactory,
            Activity activity,
            String placement,
            RewardedAdLoadCallback callback,
            AdManagerAdRequest request
    ) {
        adapterFactory = admobFactory;
        this.activity = activity;
        this.placement = placement;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void onInitializationComplete(
            InitializationStatus initializationStatus
    ) {
        AdmobAdLoader admobFactory = adapterFactory;
        Activity activity = this.activity;
        String placement = this.placement;
        RewardedAdLoadCallback rewardedAdLoadCallback = callback;
        AdManagerAdRequest adRequest = request;
        // Throws NullPointerException when no loader was captured, although the load goes through
        // RewardedAd's static method.
        Objects.requireNonNull(admobFactory);
        // The application context is passed rather than the activity, unlike
        // InterstitialLoadInitListener, which passes the activity.
        RewardedAd.load(
                activity.getApplicationContext(),
                placement,
                adRequest,
                rewardedAdLoadCallback
        );
    }
}
