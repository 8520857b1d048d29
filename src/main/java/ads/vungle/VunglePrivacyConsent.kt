/*
 * Maps the app's legislation data onto Vungle's global privacy flags, choosing COPPA, GDPR and
 * CCPA values by regulation. Every branch sets all three flags, so each call overwrites whatever
 * an earlier call left.
 */
package ads.vungle

import android.content.Context
import ads.loading.BannerLoader
import ads.loading.ConsentStatus
import ads.loading.PrivacyRegulation
import ads.model.LegislationData
import com.vungle.ads.VunglePrivacySettings

internal object VunglePrivacyConsent: BannerLoader {

  override fun load(regulation: PrivacyRegulation, context: Context, data: LegislationData) {
    val tcGdpr = data.hasIbaConsent
    val singleLaw = data.isIbaAdapter
    // GDPR and CCPA are true only when hasIbaConsent and isIbaAdapter are both true. In LEGACY and
    // else, COPPA is their negation: for example, isIbaAdapter true with consent false gives COPPA
    // true.
    when(regulation) {
      PrivacyRegulation.LEGACY -> {
        //COPPA
        val coppaFlag =  !singleLaw || !tcGdpr
        VunglePrivacySettings.setCOPPAStatus(coppaFlag)
        //GDPR
        VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
        //CCPA
        VunglePrivacySettings.setCCPAStatus(false)
      }
      PrivacyRegulation.GDPR -> {
        // Any age gate status other than PASSED sets COPPA true.
        VunglePrivacySettings.setCOPPAStatus(ConsentStatus.PASSED != data.hasPassedAgeGate)
        val gdpr = singleLaw && tcGdpr
        // Every branch passes the same consent message version, "1.0.0".
        VunglePrivacySettings.setGDPRStatus(gdpr, "1.0.0")
        VunglePrivacySettings.setCCPAStatus(false)
      }
      PrivacyRegulation.USA -> {
        VunglePrivacySettings.setCOPPAStatus(ConsentStatus.PASSED != data.hasPassedAgeGate)
        VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
        VunglePrivacySettings.setCCPAStatus(tcGdpr && singleLaw)
      }
      else -> {
        VunglePrivacySettings.setCOPPAStatus(!singleLaw || !tcGdpr)
        VunglePrivacySettings.setGDPRStatus(false, "1.0.0")
        VunglePrivacySettings.setCCPAStatus(false)
      }
    }
  }
}
