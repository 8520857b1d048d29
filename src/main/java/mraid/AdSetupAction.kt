/*
 * Runs one of two setup routines, chosen by the integer type, as a no-argument function. Type 0
 * treats context as an MraidWebView. It may send code 0 through the payload sender, then either
 * starts an Open Measurement HTML ad session on the web view or only reads placement. Any other
 * type treats context as a MintegralInterstitialVideo and payload as an Activity, then builds and
 * loads a video handler wired to a fresh listener. Each branch stores what it creates back on the
 * context object.
 */
package mraid

import android.app.Activity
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
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler
import com.ixtenix.talkingtomtimerush.R
import app.fullscreen2.CallbackSender
import app.mobvista.MintegralInterstitialVideo

/**
 * The casts are unchecked, so a context or payload of another class throws ClassCastException when
 * invoked.
 */
class AdSetupAction(val type: Int, val context: Any?, val payload: Any?) : () -> Any? {

    /**
     * Returns Unit after type 0 and null after any other type.
     */
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                val w = context as MraidWebView
                with(w) {
                    // A false or null value skips the send of code 0.
                    if (rendererSettings.isMuteAudio == true) {
                        (payload as CallbackSender).send(0)
                    }
                    if (rendererSettings.omSettings.omRequired) {
                        // Activation is skipped when the SDK is already active, so repeated ads
                        // activate it once.
                        if (!Omid.isActive()) {
                            Omid.activate(webView.context.applicationContext)
                        }
                        val creativeType = CreativeType.HTML_DISPLAY
                        val impressionType = ImpressionType.BEGIN_TO_RENDER
                        val owner = Owner.JAVASCRIPT
                        val mediaEvents = false
                        // The same JAVASCRIPT owner is passed for impressions and media events, so
                        // the creative's script, not native code, reports them.
                        val adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                            creativeType, impressionType, owner, owner, mediaEvents
                        )
                        val partner = Partner.createPartner(rendererSettings.omSettings.omPartnerName, rendererSettings.omSettings.appVersionName)

                        // The HTML context wraps the web view, and the two nulls leave the content
                        // URL and custom reference data unset.
                        val adSession = AdSession.createAdSession(
                            adSessionConfiguration, AdSessionContext.createHtmlAdSessionContext(
                                partner,
                                webView,
                                null,
                                null
                            )
                        )
                        // The web view is registered as the measured view before the obstructions
                        // are added and before start.
                        adSession.registerAdView(webView)

                        // Add Friendly Obstructions
                        activity.findViewById<LinearLayout>(R.id.navidad_main_controls_layout)?.let {
                            // Each lookup returns null when the activity has no such view, and the
                            // let then skips it without registering anything.
                            adSession.addFriendlyObstruction(it, FriendlyObstructionPurpose.CLOSE_AD, "This is the close ad button")
                        }
                        activity.findViewById<View>(R.id.navidad_close_button)?.let {
                            adSession.addFriendlyObstruction(it, FriendlyObstructionPurpose.CLOSE_AD, "This is the close ad button")
                        }
                        activity.findViewById<View>(R.id.navidad_sound_button)?.let {
                            adSession.addFriendlyObstruction(it, FriendlyObstructionPurpose.OTHER, "This is the mute sound button")
                        }

                        // Start comes after every registration, so the session begins with its
                        // views and obstructions in place.
                        adSession.start()
                        // Kept on the web view so later code can reach the running session.
                        this.adSession = adSession
                    } else {
                        // Resolves the lazily computed placement.
                        placement
                    }
                }
                return Unit
            }
            else -> {
                val imiv = context as MintegralInterstitialVideo
                with(imiv) {
                    // The new listener is stored first, so the same instance is both kept on the
                    // context and registered with the handler.
                    listener = InterstitialVideoListener2()
                    val videoHandler = MBInterstitialVideoHandler(
                        payload as Activity,
                        placementData.placement,
                        placementData.unitId
                    )
                    videoHandler.setRewardVideoListener(listener)
                    // Load runs only after the listener is set, so load results reach it.
                    videoHandler.load()
                    // Kept on the context so later calls can use the loaded handler.
                    this.videoHandler = videoHandler
                }
                return null
            }
        }
    }
}
