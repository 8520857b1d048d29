/*
 * Writes Unity Ads privacy metadata from a consent flag and two stored values. The region read
 * through getNetworkMeta picks which keys are set. Whether getCreativeMeta returned
 * AgeCheckState.PASSED decides the age-related flags.
 */
package ads.unity

import android.app.Activity
import app.ads.model.AgeCheckState
import app.ads.overlay.AppServices
import com.unity3d.ads.metadata.MetaData

class ConsentManager {
    /**
     * Maps the app's consent status to Unity's metadata flags,
     * depending on the user's jurisdiction.
     */
    fun applyConsent(activity: Activity, consentStatus: Boolean, appServices: AppServices) {
        val metadata = MetaData(activity.getApplicationContext())
        val region = appServices.persistenceService.getNetworkMeta()
        val isUserOverAgeLimit = appServices.persistenceService.getCreativeMeta() === AgeCheckState.PASSED

        // Only ordinals 1 and 3 write a consent key (privacy.consent or gdpr.consent), and there
        // nonbehavioral is the inverse of the age check. Every other region takes both flags from
        // consentStatus alone. For example, consentStatus true gives nonbehavioral false and
        // useroveragelimit true.
        when (region.ordinal) {
            1 -> {
                metadata.set("privacy.consent", consentStatus)
                metadata.set("user.nonbehavioral", !isUserOverAgeLimit)
                metadata.set("privacy.useroveragelimit", isUserOverAgeLimit)
            }

            3 -> {
                metadata.set("gdpr.consent", consentStatus)
                metadata.set("user.nonbehavioral", !(isUserOverAgeLimit))
                metadata.set("privacy.useroveragelimit", isUserOverAgeLimit)
            }

            else -> {
                metadata.set("user.nonbehavioral", !consentStatus)
                metadata.set("privacy.useroveragelimit", consentStatus)
            }
        }

        metadata.set("privacy.mode", "mixed")
        // The values set above, with privacy.mode added last, are sent together by commit.
        metadata.commit()
    }
}
