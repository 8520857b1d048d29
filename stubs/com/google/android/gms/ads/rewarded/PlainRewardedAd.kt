// Stand-in for a rewarded ad Google Mobile Ads loads: shown, it puts a plain full-screen ad on the
// screen (stubs/adstandin) and reports to the full-screen content callback as the user acts on it:
// shown and impression once on screen, a tap as a click; leaving it earns the reward (one "reward")
// and then is dismissed.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.ResponseInfo

class PlainRewardedAd : RewardedAd() {
    private var contentCallback: FullScreenContentCallback? = null
    private var paidEventListener: OnPaidEventListener? = null

    override fun getFullScreenContentCallback() = contentCallback

    override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        contentCallback = callback
    }

    override fun getOnPaidEventListener() = paidEventListener

    override fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidEventListener = listener
    }

    override fun getResponseInfo() = ResponseInfo(null, emptyList(), null)

    override fun setImmersiveMode(immersiveModeEnabled: Boolean) {}

    override fun show(activity: Activity, rewardListener: OnUserEarnedRewardListener) {
        MobileAds.showPlainFullScreen(activity, { rewardListener.onUserEarnedReward(RewardItem(1, "reward")) }) { contentCallback }
    }
}
