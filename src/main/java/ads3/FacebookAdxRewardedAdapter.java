/*
 * Rewarded ad adapter that initializes the Audience Network SDK when needed before handing each
 * load to AdmobRewardedAdapter. The constructor forwards every argument unchanged. loadRewardedAd
 * checks initialization with the context and initializes with the activity. It then calls the
 * parent's loadRewardedAd with a RewardedLoadInitListener in place of the listener it received.
 * That listener is built from the same loader, activity, placement, load callback and request.
 */
package ads3;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.List;
import java.util.Map;

import execution.TaskExecutor;
import ads.callbacks2.AdLoadCallbacks;
import app.ads.overlay.AppServices;
import filter.AdFilter;

public class FacebookAdxRewardedAdapter
    extends AdmobRewardedAdapter {

    public FacebookAdxRewardedAdapter(
            String adUnitName,
            String adUnitId,
            boolean hasExpiry,
            int screenType,
            Map<String, String> placementParams,
            Map<String, Object> payloadParams,
            List<AdFilter> filters,
            AppServices appServices,
            TaskExecutor taskExecutor,
            AdLoadCallbacks callbacks,
            AdmobAdLoader adapterFactory,
            AdConsentConfigurator requestConfig,
            double price
    ) {
        super(
                adUnitName,
                adUnitId,
                hasExpiry,
                screenType,
                placementParams,
                payloadParams,
                filters,
                appServices,
                taskExecutor,
                callbacks,
                adapterFactory,
                requestConfig,
                price
        );
    }

    @Override
    public void loadRewardedAd(
            Context context,
            OnInitializationCompleteListener listener,
            AdmobAdLoader admobFactory,
            Activity activity,
            String placement,
            RewardedAdLoadCallback rewardedAdLoadCallback,
            AdManagerAdRequest request
    ) {
        // Skipped whenever isInitialized already reports true for the given context.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(activity);
        }
        // The RewardedLoadInitListener passes the rewardedAdLoadCallback given here to
        // RewardedAd.load, so load results arrive there.
        super.loadRewardedAd(
                context,
                new RewardedLoadInitListener(
                    admobFactory,
                    activity,
                    placement,
                    rewardedAdLoadCallback,
                    request
                ),
                admobFactory,
                activity,
                placement,
                rewardedAdLoadCallback,
                request
        );
    }
}
