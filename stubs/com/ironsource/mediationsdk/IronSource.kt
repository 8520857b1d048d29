// Stand-in for the ironSource ad SDK's entry point (demand-only mode). It serves no ads and calls
// no listener: the calls the app makes are taken and dropped.
package com.ironsource.mediationsdk

import android.app.Activity
import android.content.Context
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener

object IronSource {
    enum class AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, NATIVE_AD, BANNER }

    @JvmStatic fun onResume(activity: Activity) {}

    @JvmStatic fun onPause(activity: Activity) {}

    @JvmStatic fun setMetaData(key: String, value: String) {}

    @JvmStatic fun setConsent(consent: Boolean) {}

    @JvmStatic fun setISDemandOnlyInterstitialListener(listener: ISDemandOnlyInterstitialListener) {}

    @JvmStatic fun setISDemandOnlyRewardedVideoListener(listener: ISDemandOnlyRewardedVideoListener) {}

    @JvmStatic fun initISDemandOnly(context: Context, appKey: String, vararg adUnits: AD_UNIT) {}
}
