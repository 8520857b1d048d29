/*
 * Tracks which SDK callbacks a test verification expects and, once every expected one has been
 * seen, stores a flag in private shared preferences, keyed by ad unit and network. Each
 * testVerifySdk* stage flag gates one argument of enableDebugFilter, and setting a flag to false
 * lets that stage be skipped.
 */
package app.fill

import android.content.Context
import com.ixtenix.inventory.api.core.AdUnits
import app.ads.navidad.AdsHost

data class CallbackVerification(
    var testVerifySdk: Boolean = false,
    val testVerifySdkLoaded: Boolean = true,
    val testVerifySdkShown: Boolean = true,
    var testVerifySdkShownCallback: Boolean = true,
    var testVerifySdkClicked: Boolean = true,
    var testVerifySdkDismissed: Boolean = true,
    val adNetworkName: String,
    val adUnit: AdUnits?
) {
    /** Set when a rewarded ad was watched to the end (AbstractRewardedAd.grantReward). */
    @JvmField var completed: Boolean = false

    /** Cleared by adapters whose shows the debug filter doesn't verify (BaseShowableAdapter). */
    @JvmField var enabled: Boolean = true

    /**
     * Does nothing unless testVerifySdk is true. For example, with testVerifySdkClicked true and
     * clicked false, it returns early and writes nothing.
     */
    fun enableDebugFilter(
        loaded: Boolean,
        shown: Boolean,
        shownCallback: Boolean,
        clicked: Boolean,
        dismissed: Boolean
    ) {
        if (testVerifySdk) {
            if (testVerifySdkLoaded && !loaded) return
            if (testVerifySdkShown && !shown) return
            if (testVerifySdkShownCallback && !shownCallback) return
            if (testVerifySdkClicked && !clicked) return
            if (testVerifySdkDismissed && !dismissed) return
            // A null adUnit or id becomes the text "null" in the key through the string template.
            val uid = adUnit?.id?.lowercase()
            // AdsHostHolder.instance must already be set, or the !! throws NullPointerException.
            // apply() saves the preference asynchronously.
            AdsHost.AdsHostHolder.instance!!
                .applicationContext
                .getSharedPreferences("navidad_debug", Context.MODE_PRIVATE)
                .edit().putBoolean("o7debug_sdk_filter_mode_${uid}_${adNetworkName.lowercase()}", true).apply()

        }
    }
}
