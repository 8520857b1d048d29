// Stand-in for the ironSource ad SDK's demand-only banner callbacks.
package com.ironsource.mediationsdk.demandOnly

import com.ironsource.mediationsdk.logger.IronSourceError

interface ISDemandOnlyBannerListener {
    fun onBannerAdLoaded(instanceId: String?)
    fun onBannerAdLoadFailed(instanceId: String?, error: IronSourceError?)
    fun onBannerAdClicked(instanceId: String?)
    fun onBannerAdShown(instanceId: String?)
    fun onBannerAdLeftApplication(instanceId: String?)
}
