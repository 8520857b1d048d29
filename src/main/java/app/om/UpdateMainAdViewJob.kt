/*
 * Asks the controller to update the session's main ad view, passing an empty map as the third
 * argument.
 */
package app.om

import android.view.View

import com.iab.omid.library.outfit7.adsession.AdSession

class UpdateMainAdViewJob(
    private val controller : OmController,
    private val adSession : AdSession,
    private val adView : View,
) {
    suspend operator fun invoke(){
        controller.updateMainAdView(adSession, adView, emptyMap())
    }
}
