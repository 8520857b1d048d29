/*
 * Passes the user's consent choices to the Fyber SDK in two independent steps. When ageConsent is
 * true, it sets user params from stored format metadata, or passes null without consent. It then
 * applies the privacy signal that matches the stored consent region.
 */
package ads.error.mapping

import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveUserConfig
import app.ads.model.ConsentRegion
import app.ads.overlay.AppServices
import ads.markers.LoggerProvider

fun applyUserConsent(
    appServices: AppServices,
    hasConsent: Boolean,
    ageConsent: Boolean
) {

    if (ageConsent) {
        val fyberUserConfig = if (hasConsent) {
            InneractiveUserConfig().apply {
                // The metadata is read once for gender and again for age. A name other than "m" or
                // "f" sets no gender, and an age that does not parse as an integer, such as "25y",
                // sets no age.
                val gender = when (appServices.persistenceService.getFormatMeta("Fyber").name) {
                    "m" -> InneractiveUserConfig.Gender.MALE
                    "f" -> InneractiveUserConfig.Gender.FEMALE
                    else -> null
                }
                gender?.let { setGender(it) }
                appServices.persistenceService.getFormatMeta("Fyber").age
                    ?.toIntOrNull()
                    ?.let { setAge(it) }
            }
        } else {
            null
        }
        InneractiveAdManager.setUserParams(fyberUserConfig)
    }

    // GDPR and LGPD regions get a single consent flag. Every other region gets a US privacy
    // string, "1YNN" with consent and "1YYN" without, and without consent the audience is also
    // marked for COPPA.
    when (appServices.persistenceService.getNetworkMeta()) {
        ConsentRegion.GDPR -> InneractiveAdManager.setGdprConsent(hasConsent).also {
            LoggerProvider.logger().debug("UserConsent.applyUserConsent: setting gdpr consent - $hasConsent")
        }
        ConsentRegion.LGPD -> InneractiveAdManager.setLgpdConsent(hasConsent).also {
            LoggerProvider.logger().debug("UserConsent.applyUserConsent: setting lgpd consent - $hasConsent")
        }
        else -> {
            LoggerProvider.logger().debug("UserConsent.applyUserConsent: setting US privacy string for CCPA.")

            if (!hasConsent) {
                LoggerProvider.logger().debug("UserConsent.applyUserConsent: Applying COPPA.")
                InneractiveAdManager.currentAudienceAppliesToCoppa()
            }

            LoggerProvider.logger().debug("UserConsent.applyUserConsent: CCPA string - ${if (hasConsent) "1YNN" else "1YYN"}")
            InneractiveAdManager.setUSPrivacyString(if (hasConsent) "1YNN" else "1YYN")
        }
    }

    LoggerProvider.logger().debug("UserConsent.applyUserConsent: Fyber user consent - $hasConsent")
}
