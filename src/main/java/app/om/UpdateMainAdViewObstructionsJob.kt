/*
 * Resets a session's friendly obstructions, registers the ad view, then adds each obstruction from
 * the map and returns the same session.
 */
package app.om

import android.view.View

import com.iab.omid.library.outfit7.adsession.AdSession
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose

class UpdateMainAdViewObstructionsJob(
    private val adSession : AdSession,
    private val adView : View,
    private val obstructions : Map<View, FriendlyObstructionPurpose>,
) {

    operator fun invoke(): AdSession {
        // Clearing first means obstructions from an earlier call do not carry over into this one.
        adSession.removeAllFriendlyObstructions()
        adSession.registerAdView(adView)
        // An obstruction that cannot be added is skipped
        obstructions.forEach {
            runCatching {
                // The third argument, a detail value, is always null here.
                adSession.addFriendlyObstruction(it.key, it.value, null)
            }
        }
        return adSession
    }
}
