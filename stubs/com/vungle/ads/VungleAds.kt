// Stand-in for the Vungle (Liftoff) ad SDK's entry point and privacy settings (the SDK is not
// served by a registry). init succeeds at once for an app id and tells its listener (an empty id is
// refused, code 2); the privacy settings are taken and dropped; there is no bidding token to give
// (null).
package com.vungle.ads

import android.content.Context

interface InitializationListener {
    fun onSuccess()
    fun onError(vungleError: VungleError)
}

object VungleAds {
    private var initialized = false

    @JvmStatic
    fun init(context: Context, appId: String, callback: InitializationListener) {
        if (appId.isEmpty()) {
            callback.onError(VungleError(2, "The app id is empty."))
            return
        }
        initialized = true
        callback.onSuccess()
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun getBiddingToken(context: Context): String? = null
}

object VunglePrivacySettings {
    @JvmStatic
    fun setCOPPAStatus(isUserCoppa: Boolean) = Unit

    @JvmStatic
    fun setGDPRStatus(optIn: Boolean, consentMessageVersion: String?) = Unit

    @JvmStatic
    fun setCCPAStatus(optIn: Boolean) = Unit
}
