/*
 * Subclass of AdxBannerAdapter2 that starts Audience Network SDK initialization when the SDK is
 * not yet initialized, then continues with the inherited startShow.
 */
package ads;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;

import presentation.AppServices;

import app.fill.TaskScheduler;

import ads.navidad.AdEventTracker;

import java.util.List;
import java.util.Map;

public final class AudienceNetworkNativeAdapter extends AdxBannerAdapter2 {
    @Override
    public final void startShow(Activity activity) {
        if (!AudienceNetworkAds.isInitialized(activity)) {
            AudienceNetworkAds.initialize(activity);
        }
        super.startShow(activity);
    }

    /**
     * Arguments are forwarded in the same order, which differs from the order the other Audience
     * Network adapters use.
     */
    public AudienceNetworkNativeAdapter(double roundToPosInt, int priority, String adapterId, String adNetworkId, List adapterFilters, Map placement, Map payload, AdEventTracker adEventTracker, TaskScheduler appUtils, AppServices appServices, boolean enabled) {
        super(roundToPosInt, priority, adapterId, adNetworkId, adapterFilters, placement, payload, adEventTracker, appUtils, appServices, enabled);
    }
}
