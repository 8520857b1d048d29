/*
 * Turns the compliance library's vendor checks and stored consent data into ad-model values. These
 * values are whether a network may serve, the reason text when it is blocked, the age-gate state,
 * a subject's birth year and gender, and the consent region. Every method queries compliance
 * again, so nothing is cached here. getFormat combines a vendor check with getNetworkMeta, so its
 * reason text depends on both the check's reason and the region.
 */
package app.inventory2

import ads.model.MetadataSource
import app.ads.model.AgeCheckState
import app.ads.model.AgeInfo
import app.ads.model.ConsentRegion
import app.ads.model.SettingsEntry
import app.inventory.SwitchMaps
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.CompliancePreferences
import com.ixtenix.compliance.api.data.SubjectData
import app.compliance.data.ComplianceResult.ConsentReason

class ComplianceStatusProvider(
  private val compliance: Compliance,
  private val zoneProvider: SwitchMaps,
) : MetadataSource {

  override fun getFormat(adNetwork: String): SettingsEntry {
    val complianceChecker = compliance.getChecker()
    val adNetworkChecker = complianceChecker.checkVendor(adNetwork)
    val settings = complianceChecker.getVendorInfo(adNetwork).infoMap
    val reason = adNetworkChecker.reason
    val zone = getNetworkMeta()
    // A NONE region always gives "no-regulation-configuration", even for an allowed network. NONE
    // includes a source string that names no region.
    val protectedReason: String? = if (zone == ConsentRegion.NONE) {
      "no-regulation-configuration"
    } else {
      // Some reasons are refined by the position of the jurisdiction zone
      when (reason) {
        // This when has no else, so it must cover every ConsentReason plus null. Adding a constant
        // stops compilation until it is mapped here.
        null -> null
        ConsentReason.APP_PROTECTED_MODE_ACTIVE -> "app-protected-mode"
        ConsentReason.REMOTE_PROTECTED_MODE_ACTIVE -> "remote-protected-mode"
        // These branches match on ConsentRegion's declaration position, so reordering its
        // constants changes the strings. For example, ordinal 5 gives "iba-opt-out-settings".
        ConsentReason.APP_CONSENT_NOT_GIVEN -> when (zone.ordinal) {
          1 -> "no-ccpa-consent"
          2, 5 -> "iba-opt-out-settings"
          else -> "other"
        }
        ConsentReason.SYSTEM_CONSENT_NOT_GIVEN -> "iba-opt-out-phone"
        ConsentReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED -> "age-gate-failed"
        ConsentReason.VENDOR_CONSENT_NOT_GIVEN -> when (zone.ordinal) {
          3 -> "no-gdpr-consent"
          4 -> "no-lgpd-consent"
          else -> "other"
        }
        ConsentReason.VENDOR_AGE_LIMIT_NOT_PASSED -> "vendor-age-gate-failed"
      }
    }
    // isAllowed comes straight from the vendor check, whatever the region.
    return SettingsEntry(
      adNetworkChecker.isAllowed,
      protectedReason,
      settings
    )
  }

  /**
   * Consent data that is not a CompliancePreferences gives UNKNOWN, as a null flag does.
   */
  override fun getCreativeMeta(): AgeCheckState = when ((compliance.getConsentData() as? CompliancePreferences)?.appAgeLimitPassed) {
    false -> AgeCheckState.FAILED
    true -> AgeCheckState.PASSED
    null -> AgeCheckState.UNKNOWN
  }

  override fun getFormatMeta(adNetwork: String): AgeInfo =
    compliance.getConsentData().getSubjectData(SubjectData.ConsentType.VendorConsent(adNetwork)).run {
      // Missing subject data gives a birth year of -1, and the gender keeps only its first
      // character.
      AgeInfo(
        this?.birthYear ?: -1,
        this?.gender?.first().toString()
      )
    }

  override fun isEnabled(): Boolean = compliance.getChecker().checkMediation(null).isAllowed

  /**
   * valueOf needs an exact constant name and throws otherwise, and runCatching maps that exception
   * to NONE.
   */
  override fun getNetworkMeta(): ConsentRegion =
    runCatching { ConsentRegion.valueOf(compliance.getConsentData().getSource()) }
      .getOrDefault(ConsentRegion.NONE)

  /**
   * A failed age gate still counts here, because only an unknown flag or a compliance that is not
   * ready gives false.
   */
  override fun isSupported(adNetwork: String): Boolean =
    (compliance.getConsentData() as? CompliancePreferences)?.appAgeLimitPassed != null && compliance.isReady()
}
