/*
 * Rewarded adapter that starts the Audience Network SDK before the usual load path. Request
 * building, loading and showing all come from AdxRewardedAdapter.
 */
package ads;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;

import ads.navidad.AdEventTracker;
import app.fill.TaskScheduler;
import presentation.AppServices;

import java.util.List;
import java.util.Map;

public final class FacebookRewardedAdapter extends AdxRewardedAdapter {

    public FacebookRewardedAdapter(String loadRequestId, String name, boolean isDebug, int loadTimeoutMs, Map showParams, Map eventParams, List loadConfig, AppServices middlewareContext, TaskScheduler decorators, AdEventTracker internalDecorators, AdxRequestBuilder executor, ConsentConfigurator eventManager, double silentFetchDelay) {
        super(loadRequestId, name, isDebug, loadTimeoutMs, showParams, eventParams, loadConfig, middlewareContext, decorators, internalDecorators, executor, eventManager, silentFetchDelay);
    }

    @Override
    public final void startShow(Activity activity) {
        // Initialization is requested only when the SDK reports it is not initialized. The parent
        // startShow runs right after, without waiting here for completion.
        if (!AudienceNetworkAds.isInitialized(activity)) {
            AudienceNetworkAds.initialize(activity);
        }
        super.startShow(activity);
    }
}
