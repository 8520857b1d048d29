/*
 * Holds process-wide Vungle state. It keeps the initialized flag, the bidder CreativeApi shared by
 * the bidding banner, and helpers for bid tokens and one-time SDK initialization. initialize skips
 * the SDK call once the flag is set, and VungleInitListener sets the flag when initialization
 * finishes.
 */
package ads.vungle

import android.app.Activity
import android.content.Context
import adapter.api.LoadState
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.CreativeApi
import app.util.MiscUtils
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.VungleAds

internal object VungleSdk {
    /**
     * Written only by VungleInitListener; while an init is still pending it remains false, so
     * another initialize call starts a further VungleAds.init.
     */
    var initialized = false
    val bidderInfo =
        CreativeApi(
            "Vungle",
            MiscUtils.singletonSet(5),
            setOf(2, 5, 3, 6, 7, 8, 11, 12)
        )

    /**
     * Returns a nested map keyed first by "Vungle" and then by "bid_token".
     */
    fun getBiddingTokens(context: Context) = mapOf("Vungle" to
        mapOf("bid_token" to VungleAds.getBiddingToken(context)))

    fun initialize(
        activity: Activity, placementData: VunglePlacementData, onInitialized: StatusCallback?,
        privacyCallback: PrivacyConfigCallback?) {
        // Once initialized, callers get Delayed at once and the privacy callback is not invoked
        // again.
        if(initialized) {
            onInitialized?.invoke(LoadState.Delayed())
            return
        }
        // The privacy callback runs before VungleAds.init; completion is reported later through
        // VungleInitListener.
        privacyCallback?.invoke(VunglePrivacyConsent)
        VungleAds.init(activity.applicationContext, placementData.appId, VungleInitListener(onInitialized))
    }
}
