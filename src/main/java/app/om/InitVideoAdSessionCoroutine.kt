/*
 * Builds a native video ad session for the view, or returns null when the measurement library
 * isn't active or any step throws. It creates a video configuration with begin-to-render
 * impressions and both owner arguments set to NATIVE. It turns each usable verification parameter
 * set into a script resource, then builds a native session context from the controller's partner
 * and version. The new session registers the view as its ad view and adds each friendly
 * obstruction with its purpose.
 */
package app.om

import android.view.View
import com.iab.omid.library.outfit7.Omid
import com.iab.omid.library.outfit7.adsession.AdSession
import com.iab.omid.library.outfit7.adsession.AdSessionConfiguration
import com.iab.omid.library.outfit7.adsession.AdSessionContext
import com.iab.omid.library.outfit7.adsession.CreativeType
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.outfit7.adsession.ImpressionType
import com.iab.omid.library.outfit7.adsession.Owner
import com.iab.omid.library.outfit7.adsession.VerificationScriptResource
import java.util.LinkedHashMap

internal fun initVideoAdSessionCoroutine(
    verificationScripts: List<OmVerificationParameters>,
    controller: OmController,
    friendlyObstructions: LinkedHashMap<View, FriendlyObstructionPurpose>,
    view: View
): AdSession? {
    if (!Omid.isActive()) return null
    return try {
        val configuration = AdSessionConfiguration.createAdSessionConfiguration(
            CreativeType.VIDEO,
            ImpressionType.BEGIN_TO_RENDER,
            Owner.NATIVE,
            Owner.NATIVE,
            false
        )
        val verificationScriptResources = mutableListOf<VerificationScriptResource>().apply {
            for (verificationParameters in verificationScripts) {
                val vendor = verificationParameters.vendor
                val vendorUrl = verificationParameters.vendorUrl
                val paramsVal = verificationParameters.paramsVal
                // With vendor, URL and parameters all present, the script carries the vendor key
                // and parameters; a URL alone gives a script without them, so a null vendor with a
                // set URL takes the second branch. An entry with no URL is skipped.
                val verificationScriptResource = when {
                    vendor != null && vendorUrl != null && paramsVal != null ->
                        VerificationScriptResource.createVerificationScriptResourceWithParameters(
                            vendor,
                            vendorUrl,
                            paramsVal
                        )
                    vendorUrl != null ->
                        VerificationScriptResource.createVerificationScriptResourceWithoutParameters(vendorUrl)
                    else -> null
                }
                if (verificationScriptResource != null) add(verificationScriptResource)
            }
        }
        val context = AdSessionContext.createNativeAdSessionContext(
            controller.partner,
            controller.version,
            verificationScriptResources,
            null,
            null
        )

        AdSession.createAdSession(configuration, context).apply {
            registerAdView(view)

            // Each obstruction is added in its own try, so one failure neither stops the rest nor
            // discards the already built session.
            friendlyObstructions.forEach { (friendlyObstruction, friendlyObstructionPurpose) ->
                try {
                    addFriendlyObstruction(friendlyObstruction, friendlyObstructionPurpose, null)
                } catch (_: Throwable) {
                }
            }
        }
    } catch (_: Throwable) {
        null
    }
}
