/*
 * Overrides five of the base results; each keeps the base's check and next two arguments but
 * passes true as the fourth argument. LgpdComplianceEvaluator and PiplComplianceEvaluator inherit
 * these overrides.
 */
package compliance.vendor

import app.ads.EnvironmentInfo
import app.compliance.data.ComplianceResult
import app.data.ComplianceStore
import app.provider.EvaluatorFactory
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

/**
 * GDPR: opt-in. Ad tracking, personalised ads, data sharing and analytics need the subject
 * preferences their check names, and a vendor also needs its own preferences granted.
 */
open class GdprComplianceEvaluator(
    environmentInfo: EnvironmentInfo,
    persistenceDataController: ComplianceStore,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory,
) : BaseComplianceEvaluator(environmentInfo, persistenceDataController, sharedPreferencesData, evaluatorFactory) {

    /**
     * A null vendor leaves the fifth argument false, as in the base; a named vendor turns it on.
     */
    override fun getTrackingResult(vendor: String?): ComplianceResult =
        createResultForCheck(ComplianceChecks.ADVERTISING, true, true, true, vendor != null, true, vendor)

    /**
     * Same arguments as getTrackingResult, but for INTEREST_BASED_ADS.
     */
    override fun getOptOutResult(vendor: String?): ComplianceResult =
        createResultForCheck(ComplianceChecks.INTEREST_BASED_ADS, true, true, true, vendor != null, true, vendor)

    /**
     * The fifth argument is fixed to true, since sourceVendorId is never null.
     */
    override fun getSourceVendorResult(sourceVendorId: String): ComplianceResult =
        createResultForCheck(ComplianceChecks.DATA_SHARING, true, false, true, true, true, sourceVendorId)

    /**
     * The fifth argument stays false even when a vendor is given.
     */
    override fun getAnalyticsResult(vendor: String?): ComplianceResult =
        createResultForCheck(ComplianceChecks.ANALYTICS, true, false, true, false, false, vendor)

    /**
     * The fourth and fifth arguments are both true, as in getSourceVendorResult.
     */
    override fun getVendorAccessResult(vendorId: String): ComplianceResult =
        createResultForCheck(ComplianceChecks.THIRD_PARTY_ANALYTICS, true, false, true, true, true, vendorId)
}
