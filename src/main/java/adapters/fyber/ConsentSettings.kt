/*
 * Pushes a consent choice into the Inneractive SDK's global settings: optionally a user profile
 * from the stored "Fyber" format, then a consent signal chosen by the active regulation.
 */
package adapters.fyber

import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveUserConfig
import ads.loading.PrivacyRegulation
import presentation.AppServices

object ConsentSettings {

    fun applyUserConsent(
        services: AppServices,
        legislationConsent: Boolean,
        includeUserParams: Boolean,
    ) {
        val legislationService = services.legislationService
        // Without consent the user params are cleared to null; when includeUserParams is false
        // they are left untouched.
        if (includeUserParams) {
            InneractiveAdManager.setUserParams(
                if (legislationConsent) {
                    InneractiveUserConfig().apply {
                        // Only "m" and "f" map to a gender; age is set only if it parses as an
                        // Int, so "25" sets 25 and "25y" sets nothing.
                        val gender = when (legislationService.findFormat("Fyber").gender) {
                            "m" -> InneractiveUserConfig.Gender.MALE
                            "f" -> InneractiveUserConfig.Gender.FEMALE
                            else -> null
                        }
                        gender?.let { setGender(it) }
                        legislationService.findFormat("Fyber").age?.toIntOrNull()?.let { setAge(it) }
                    }
                } else {
                    null
                },
            )
        }
        when (legislationService.consent) {
            PrivacyRegulation.LGPD -> InneractiveAdManager.setLgpdConsent(legislationConsent)
            PrivacyRegulation.GDPR -> InneractiveAdManager.setGdprConsent(legislationConsent)
            else -> {
                if (!legislationConsent) {
                    InneractiveAdManager.currentAudienceAppliesToCoppa()
                }
                InneractiveAdManager.setUSPrivacyString(
                    if (legislationConsent) "1YNN" else "1YYN",
                )
            }
        }
    }
}
