/*
 * Interstitial variant of AdxInterstitialAdapter that starts Audience Network SDK initialization,
 * if the SDK reports it is not yet initialized, before the inherited startShow posts the ad load;
 * construction forwards all arguments unchanged.
 */
package ads;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;

import presentation.AppServices;

import app.fill.TaskScheduler;

import ads.navidad.AdEventTracker;

import java.util.List;
import java.util.Map;

public final class AudienceNetworkInterstitialAdapter extends AdxInterstitialAdapter {
    @Override
    public final void startShow(Activity activity) {
        // Runs ahead of super.startShow so initialization has begun before the load is queued.
        if (!AudienceNetworkAds.isInitialized(activity)) {
            AudienceNetworkAds.initialize(activity);
        }
        super.startShow(activity);
    }

    public AudienceNetworkInterstitialAdapter(String adapterId, String adNetworkId, boolean enabled, int priority, Map placement, Map payload, List adapterFilters, AppServices appServices, TaskScheduler printAdIdPool, AdEventTracker adEventTracker, AdxRequestBuilder rawRequest, ConsentConfigurator bidCodec, double roundToPosInt) {
        super(adapterId, adNetworkId, enabled, priority, placement, payload, adapterFilters, appServices, printAdIdPool, adEventTracker, rawRequest, bidCodec, roundToPosInt);
    }
}
