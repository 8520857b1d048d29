// Stand-in for the ironSource ad SDK's demand-only banner callbacks, by instance id.
package com.ironsource.mediationsdk.demandOnly;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface ISDemandOnlyBannerListener {
    void onBannerAdLoaded(String instanceId);

    void onBannerAdLoadFailed(String instanceId, IronSourceError error);

    void onBannerAdClicked(String instanceId);

    void onBannerAdShown(String instanceId);

    void onBannerAdLeftApplication(String instanceId);
}
