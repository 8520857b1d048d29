/*
 * Starts the IronSourceAds SDK for the banner, interstitial and rewarded legacy formats, and is
 * shared by every adapter that calls it. InitCallbackAdapter sets or clears initialized when the
 * SDK answers. While the flag is true, a call returns through g_2.n with the caller's callback and
 * does not start the SDK again.
 */
package ads.supersonic

import android.app.Activity
import android.support.v4.media.session.g_2
import com.ixtenix.inventory.navidad.adapters.supersonic.placements.SupersonicPlacementData
import com.unity3d.ironsourceads.InitRequest
import com.unity3d.ironsourceads.IronSourceAds
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback

object SupersonicInitializer {
    var initialized = false

    fun initialize(context: Activity, placements: SupersonicPlacementData, callback: StatusCallback, setupCompliance: PrivacyConfigCallback) {
        if (initialized) {
            // Already initialized; report back to the caller directly.
            g_2.n(null, 1, null, callback)
            return
        }

        val builder = InitRequest.Builder(placements.appId)
            .withLegacyAdFormats(
                listOf(
                    IronSourceAds.AdFormat.BANNER,
                    IronSourceAds.AdFormat.INTERSTITIAL,
                    IronSourceAds.AdFormat.REWARDED,
                )
            )
        // The privacy callback receives AdErrorMapper before IronSourceAds.init is called.
        setupCompliance(AdErrorMapper)
        IronSourceAds.init(context, builder.build(), InitCallbackAdapter(callback))
    }

}
