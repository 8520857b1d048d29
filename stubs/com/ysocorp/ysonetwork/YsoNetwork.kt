// Stand-in for the Yso Network ad SDK's entry point (the SDK is not served by a registry).
// initialize marks it ready; there is no signal to give (empty); every load ends in the SDK's
// failure callback (no fill) and a show closes at once without displaying.
package com.ysocorp.ysonetwork

import android.app.Activity
import android.app.Application

object YsoNetwork {
    private var initialized = false

    @JvmStatic
    fun isInitialize(): Boolean = initialized

    @JvmStatic
    fun initialize(application: Application) {
        initialized = true
    }

    @JvmStatic
    fun getSignal(): String = ""

    @JvmStatic
    fun getSdkVersion(): String = "0"

    @JvmStatic
    fun interstitialLoad(key: String, bidResponse: String, listener: (Boolean, String?, String?) -> Unit) =
        listener(false, null, "no fill")

    @JvmStatic
    fun interstitialShow(key: String, actionDisplay: YNManager.ActionDisplay, activity: Activity) =
        actionDisplay.onClose(false, false)

    @JvmStatic
    fun rewardedLoad(key: String, bidResponse: String, listener: (Boolean, String?, String?) -> Unit) =
        listener(false, null, "no fill")

    @JvmStatic
    fun rewardedShow(key: String, actionDisplay: YNManager.ActionDisplay, activity: Activity) =
        actionDisplay.onClose(false, false)
}
