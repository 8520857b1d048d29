/*
 * Receives a Google Mobile Ads rewarded load result for S2SRewardedAdapter: a failure reaches
 * runWithEvent as a mapped load error, while a loaded ad gets the adapter's callbacks, is stored,
 * then handleLoaded runs.
 */
package ads.adapters

import ads.AdErrorMapper
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardedLoadCallback(private val adapter: S2SRewardedAdapter) : RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        adapter.runWithEvent(AdErrorMapper.toLoadError(error.code.toString(), error.message))
    }

    override fun onAdLoaded(ad: RewardedAd) {
        ad.fullScreenContentCallback = adapter.fullScreenCallback
        ad.onPaidEventListener = OnPaidEventListener { v -> adapter.dispatchRevenue(v, ad) }
        // The ad is stored before handleLoaded runs, so it is already set when the adapter learns
        // the load finished.
        adapter.rewardedAd = ad
        adapter.handleLoaded()
    }
}
