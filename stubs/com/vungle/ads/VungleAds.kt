// Stand-in for the Vungle (Liftoff) ad SDK's entry point and privacy settings (the SDK is not
// served by a registry). init completes at once and tells its listener; the privacy settings are
// taken and dropped; there is no bidding token to give (null).
package com.vungle.ads

import android.content.Context

interface InitializationListener {
    fun onSuccess()
    fun onError(vungleError: VungleError)
}

object VungleAds {
    @JvmStatic
    fun init(context: Context, appId: String, callback: InitializationListener) {
        callback.onSuccess()
    }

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
