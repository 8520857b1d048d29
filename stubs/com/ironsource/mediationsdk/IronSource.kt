// Stand-in for the ironSource ad SDK's entry point (demand-only mode). It serves no ads: it keeps
// the metadata, the listeners and the app ID it is given, and whether the host activity is resumed.
package com.ironsource.mediationsdk

import android.app.Activity
import android.content.Context
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener

object IronSource {
    enum class AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, NATIVE_AD, BANNER }

    @JvmStatic val metaData = HashMap<String, String>()
    @JvmStatic var interstitialListener: ISDemandOnlyInterstitialListener? = null
    @JvmStatic var rewardedVideoListener: ISDemandOnlyRewardedVideoListener? = null
    @JvmStatic var appKey: String? = null
    @JvmStatic var adUnits: List<AD_UNIT> = emptyList()
    @JvmStatic var resumed = false

    @JvmStatic fun onResume(activity: Activity) { resumed = true }

    @JvmStatic fun onPause(activity: Activity) { resumed = false }

    @JvmStatic fun setMetaData(key: String, value: String) { metaData[key] = value }

    @JvmStatic fun setISDemandOnlyInterstitialListener(listener: ISDemandOnlyInterstitialListener) {
        interstitialListener = listener
    }

    @JvmStatic fun setISDemandOnlyRewardedVideoListener(listener: ISDemandOnlyRewardedVideoListener) {
        rewardedVideoListener = listener
    }

    @JvmStatic fun initISDemandOnly(context: Context, appKey: String, vararg adUnits: AD_UNIT) {
        this.appKey = appKey
        this.adUnits = adUnits.toList()
    }
}
