/*
 * Receives the rewarded load result, attaches rewardCallback, stores the ad and reports it loaded;
 * on failure, the load error code as a string, together with the error, goes through the error
 * mapper.
 */
package admob.hb

import ads.admob.AdmobErrorMapper
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardedLoadCallback(private val adapter: AdMobHbRewardedAdapter): RewardedAdLoadCallback() {
    override fun onAdLoaded(rewardedAd: RewardedAd) {
        rewardedAd.fullScreenContentCallback = adapter.rewardCallback
        adapter.rewardedAd = rewardedAd
        adapter.loadAdCallback()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adapter.runWithEvent((adapter.errorMapperLazy.value as AdmobErrorMapper).fromLoadError(adError.code.toString(), adError))
    }
}
