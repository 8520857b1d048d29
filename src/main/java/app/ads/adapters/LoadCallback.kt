/*
 * Receives the result of a rewarded-ad load and hands it to S2SRewardedAdapter, either as a mapped
 * load error or as the stored ad.
 */
package app.ads.adapters

import com.applovin.impl.ly_2
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal class LoadCallback(
        private val owner: S2SRewardedAdapter,
    ) : RewardedAdLoadCallback() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // The numeric SDK error code is turned into a string before AdErrorMapper maps it.
            owner.onLoadFailed(
                owner.errorMapper.mapError(
                    loadAdError.code.toString(),
                    loadAdError.message,
                )
            )
        }

        override fun onAdLoaded(ad: RewardedAd) {
            // The callbacks are attached before the ad is stored and announced, so a presentAd
            // call made after onAdLoaded finds them set.
            ad.fullScreenContentCallback = owner.fullScreenCallback
            ad.setOnPaidEventListener(ly_2(owner, ad, 1))
            owner.rewardedAd = ad
            owner.onAdLoaded()
        }
    }
