/*
 * Marks the owning S2SRewardedAdapter as rewarded when the SDK reports an earned reward, and
 * ignores the RewardItem's contents.
 */
package app.ads.adapters

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

internal class UserRewardListener(
        private val owner: S2SRewardedAdapter,
    ) : OnUserEarnedRewardListener {
        override fun onUserEarnedReward(p0: RewardItem) {
            owner.markRewarded()
        }
    }
