/*
 * Writes privacy metadata for the Unity Ads SDK from the active regulation and the user's consent
 * data, then commits it in one step. It is handed to the initializer's privacy callback so it can
 * run before the SDK starts.
 */
package unityads

import android.content.Context
import com.unity3d.ads.metadata.MetaData
import ads.model.LegislationData
import ads.loading.BannerLoader
import ads.loading.ConsentStatus
import ads.loading.PrivacyRegulation

object UnityPrivacyWriter : BannerLoader {
    override fun load(regulation: PrivacyRegulation, context: Context, legislationData: LegislationData) {
        val metaData = MetaData(context)

        // True only when the age gate status is PASSED; under CCPA and GDPR it sets the over-age
        // flag, and its opposite sets the nonbehavioral flag.
        val passedState = ConsentStatus.PASSED == legislationData.hasPassedAgeGate

        when (regulation) {
            PrivacyRegulation.CCPA -> {
                metaData["privacy.consent"] = legislationData.isIbaAdapter
                metaData["gdpr.consent"] = false
                metaData["user.nonbehavioral"] = !passedState
                metaData["privacy.useroveragelimit"] = passedState
            }
            PrivacyRegulation.GDPR -> {
                metaData["privacy.consent"] = false
                metaData["gdpr.consent"] = legislationData.isIbaAdapter && legislationData.hasIbaConsent
                metaData["user.nonbehavioral"] = !passedState
                metaData["privacy.useroveragelimit"] = passedState
            }
            else -> {
                metaData["privacy.consent"] = false
                metaData["gdpr.consent"] = false
                metaData["user.nonbehavioral"] = !legislationData.isIbaAdapter
                metaData["privacy.useroveragelimit"] = legislationData.isIbaAdapter
            }
        }
        metaData["privacy.mode"] = "mixed"
        metaData.commit()
    }
}
