package app.inventory2

import ads.model.MetadataSource
import app.ads.model.AgeCheckState
import app.ads.model.AgeInfo
import app.ads.model.ConsentRegion
import app.ads.model.SettingsEntry
import app.inventory.SwitchMaps
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.SubjectData
import consent.NetworkStatus

class ComplianceStatusProvider(
  private val compliance: Compliance,
  private val zoneProvider: SwitchMaps,
) : MetadataSource {

  override fun getFormat(adNetwork: String): SettingsEntry {
    val complianceChecker = compliance.getChecker()
    val adNetworkChecker = complianceChecker.getNetworkStatus(adNetwork)
    val settings = complianceChecker.getNetworkSettings(adNetwork).parameters
    val reason = adNetworkChecker.reason
    val zone = getNetworkMeta()
    // A NONE zone replaces every reason, including a null one.
    val protectedReason: String? = if (zone == ConsentRegion.NONE) {
      "no-regulation-configuration"
    } else {
      // Some reasons are refined by the position of the jurisdiction zone
      when (reason) {
        null -> null
        NetworkStatus.Reason.APP_PROTECTED_MODE -> "app-protected-mode"
        NetworkStatus.Reason.REMOTE_PROTECTED_MODE -> "remote-protected-mode"
        // This matches on ConsentRegion declaration order, so reordering the enum changes these
        // labels.
        NetworkStatus.Reason.OPT_OUT -> when (zone.ordinal) {
          1 -> "no-ccpa-consent"
          2, 5 -> "iba-opt-out-settings"
          else -> "other"
        }
        NetworkStatus.Reason.IBA_OPT_OUT_PHONE -> "iba-opt-out-phone"
        NetworkStatus.Reason.AGE_GATE_FAILED -> "age-gate-failed"
        NetworkStatus.Reason.NO_CONSENT -> when (zone.ordinal) {
          3 -> "no-gdpr-consent"
          4 -> "no-lgpd-consent"
          else -> "other"
        }
        NetworkStatus.Reason.VENDOR_AGE_GATE_FAILED -> "vendor-age-gate-failed"
      }
    }
    return SettingsEntry(
      isEnabled = adNetworkChecker.isEnabled,
      reason = protectedReason,
      settings = settings
    )
  }

  override fun getCreativeMeta(): AgeCheckState = when (compliance.getConsentData().getAgeGateResult()) {
    false -> AgeCheckState.FAILED
    true -> AgeCheckState.PASSED
    null -> AgeCheckState.UNKNOWN
  }

  /**
   * With no subject data the birth year is -1 and the gender becomes the text "null", since
   * toString runs on a null Char.
   */
  override fun getFormatMeta(adNetwork: String): AgeInfo =
    compliance.getConsentData().getSubjectData(SubjectData.ConsentType.VendorConsent(adNetwork)).run {
      AgeInfo(
        this?.birthYear ?: -1,
        this?.gender?.first().toString()
      )
    }

  override fun isEnabled(): Boolean = compliance.getChecker().getGlobalStatus().isEnabled

  /**
   * Unknown zone names fall back to NONE instead of throwing.
   */
  override fun getNetworkMeta(): ConsentRegion =
    runCatching { ConsentRegion.valueOf(compliance.getConsentData().getJurisdictionZone()) }
      .getOrDefault(ConsentRegion.NONE)

  /**
   * adNetwork is not consulted. Support needs an age-gate answer and a ready compliance module.
   */
  override fun isSupported(adNetwork: String): Boolean =
    compliance.getConsentData().getAgeGateResult() != null && compliance.isReady()
}
