/*
 * Runs on the main thread after startShow. It reads the adapter's listener at run time and, if it
 * is set, calls RewardedAd.load with the application context, the placement and the request built
 * earlier. The outcome arrives in RewardedLoadListener.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import kotlin.jvm.functions.Function0;

/**
 * Deferred rewarded load. It is skipped when load has cleared the adapter's listener.
 */
public final class RewardedLoadTask implements Function0 {
    public final AdxRewardedAdapter adapter;
    public final Activity activity;
    public final AdManagerAdRequest request;

    public RewardedLoadTask(AdxRewardedAdapter adxRewardedAdapter, Activity activity, AdManagerAdRequest request) {
        this.adapter = adxRewardedAdapter;
        this.activity = activity;
        this.request = request;
    }

    @Override
    public Object invoke() {
        AdxRewardedAdapter adxRewardedAdapter = this.adapter;
        AdxRewardedAdapter.RewardedLoadListener rewardedLoadListener = adxRewardedAdapter.loadListener;
        if (rewardedLoadListener != null) {
            // The placement from placementData serves as the ad unit id for the SDK load.
            String placement = adxRewardedAdapter.placementData.getPlacement();

            adxRewardedAdapter.requestBuilder.getClass();
            RewardedAd.load(this.activity.getApplicationContext(), placement, this.request, rewardedLoadListener);
        }

        return null;
    }
}
