/*
 * Runs when the ad is shown: it sends result code 2 to the receiver, then, only if the renderer
 * settings require open measurement, builds a measurement session over the owner's web view. The
 * OM SDK is activated first if it is not already active. The session is then created, bound to the
 * web view, given the activity's menu bar, close button and sound button as friendly obstructions
 * where found, started, and stored on the owner. When measurement is not required, only the
 * tracking event and a log line happen.
 */
package mraid

import android.os.ResultReceiver
import android.view.View
import android.widget.LinearLayout
import com.iab.omid.library.outfit7.Omid
import com.iab.omid.library.outfit7.adsession.AdSession
import com.iab.omid.library.outfit7.adsession.AdSessionConfiguration
import com.iab.omid.library.outfit7.adsession.AdSessionContext
import com.iab.omid.library.outfit7.adsession.CreativeType
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.outfit7.adsession.ImpressionType
import com.iab.omid.library.outfit7.adsession.Owner
import com.iab.omid.library.outfit7.adsession.Partner
import com.ixtenix.talkingtomtimerush.R

class OmidSessionTask(
    private val receiver: ResultReceiver,
    private val owner: MraidWebView
) : () -> Unit {

    override fun invoke() {
        // Reports the SHOWN tracking event
        receiver.send(2, null)
        val omSettings = owner.rendererSettings.omSettings
        if (omSettings.omRequired) {
            // Activation is skipped if the SDK is already active, so repeated shows reuse one SDK
            // instance; it is given the application context, not the activity.
            if (!Omid.isActive()) {
                log.info("Activating Omid SDK")
                Omid.activate(owner.webView.context.applicationContext)
            }
            log.info("Omid active: ${Omid.isActive()}")

            // Create the AdSession
            val creativeType = CreativeType.HTML_DISPLAY
            val impressionType = ImpressionType.BEGIN_TO_RENDER
            val scriptOwner = Owner.JAVASCRIPT
            // Impression and media events are both owned by JAVASCRIPT, so the creative's own
            // script reports them; false leaves verification scripts unisolated.
            val adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                creativeType,
                impressionType,
                scriptOwner,
                scriptOwner,
                false
            )
            val partner = Partner.createPartner(omSettings.omPartnerName, omSettings.appVersionName)
            log.info("Created partner. Partner name: ${partner.name} Partner version: ${partner.version}")

            // The content URL and custom reference data are both passed as null.
            val adSessionContext = AdSessionContext.createHtmlAdSessionContext(
                partner, owner.webView, null, null
            )
            val adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext)
            log.info("Created adSession. Session ID: ${adSession.adSessionId}")
            adSession.registerAdView(owner.webView)
            log.info("Added view ${owner.webView} to adSession")
            // findViewById returns null when the view is absent from the activity's layout, so
            // each obstruction is added only if its view exists.
            owner.activity.findViewById<LinearLayout>(R.id.navidad_main_controls_layout)
                ?.let { menuBar ->
                    adSession.addFriendlyObstruction(
                        menuBar, FriendlyObstructionPurpose.CLOSE_AD, "This is the close ad button"
                    )
                }
            owner.activity.findViewById<View>(R.id.navidad_close_button)
                ?.let { closeButton ->
                    adSession.addFriendlyObstruction(
                        closeButton,
                        FriendlyObstructionPurpose.CLOSE_AD,
                        "This is the close ad button"
                    )
                    log.info("Added close button obstruction")
                }
            owner.activity.findViewById<View>(R.id.navidad_sound_button)
                ?.let { soundButton ->
                    adSession.addFriendlyObstruction(
                        soundButton,
                        FriendlyObstructionPurpose.OTHER,
                        "This is the mute sound button"
                    )
                    log.info("Added mute sound button obstruction")
                }
            // Starting comes after the view and obstructions are registered, so the session begins
            // with them in place.
            adSession.start()
            // The owner receives the session only after start, so this path never stores an
            // unstarted session.
            owner.adSession = adSession
        } else {
            log.info("Omid tracking not required for ad ${owner.placement}")
        }
    }
}
