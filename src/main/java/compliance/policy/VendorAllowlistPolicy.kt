/*
 * Compliance policy on BasePolicy that gates the advertising ID and a fixed list of tracking
 * vendors purely on stored consent. Other analytics vendors and the remaining checks are left to
 * BasePolicy.
 */
package compliance.policy

import app.advertising.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.persistence.PersistenceDataController
import evaluator.EvaluatorFactory
import subjectinfo.ComplianceCheckResult

/**
 * Always passes [checkExternalContent]. The listed tracking vendors pass [checkAnalytics]
 * only when consent is given; all other vendors use the base policy.
 */
class VendorAllowlistPolicy(
    advertisingIdInfoManager: AdvertisingIdInfoManager,
    dataController: PersistenceDataController,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory
) : BasePolicy(
    advertisingIdInfoManager,
    dataController,
    sharedPreferencesData,
    evaluatorFactory
) {

    /**
     * Matched with exact string equality; this list also holds TiktokDatalink, which
     * SettingsBackedPolicy's list lacks.
     */
    private val trackingVendorIds = listOf(
        "TrackingIO",
        "HuaweiAnalytics",
        "TiktokApplog",
        "TiktokDatalink"
    )

    override fun checkExternalContent(): ComplianceCheckResult {
        return ComplianceCheckResult(true)
    }

    /**
     * Consent alone decides; no settings flag is consulted.
     */
    override fun checkAdvertisingId(): ComplianceCheckResult {
        return ComplianceCheckResult(sharedPreferencesData.hasConsent())
    }

    override fun checkAnalytics(vendorId: String): ComplianceCheckResult {
        return if (trackingVendorIds.contains(vendorId)) {
            ComplianceCheckResult(sharedPreferencesData.hasConsent())
        } else {
            super.checkAnalytics(vendorId)
        }
    }

}
