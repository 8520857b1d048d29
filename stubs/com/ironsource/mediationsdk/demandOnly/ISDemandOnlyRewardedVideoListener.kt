// Stand-in for the ironSource ad SDK's demand-only rewarded-video callbacks.
package com.ironsource.mediationsdk.demandOnly

import com.ironsource.mediationsdk.logger.IronSourceError

interface ISDemandOnlyRewardedVideoListener {
    fun onRewardedVideoAdLoadSuccess(placement: String)
    fun onRewardedVideoAdLoadFailed(placement: String?, error: IronSourceError?)
    fun onRewardedVideoAdOpened(placement: String?)
    fun onRewardedVideoAdClosed(placement: String?)
    fun onRewardedVideoAdShowFailed(placement: String?, error: IronSourceError?)
    fun onRewardedVideoAdRewarded(placement: String?)
    fun onRewardedVideoAdClicked(placement: String?)
}
