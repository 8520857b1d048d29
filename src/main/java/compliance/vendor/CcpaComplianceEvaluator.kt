package compliance.vendor

import app.ads.EnvironmentInfo
import app.compliance.data.ComplianceResult
import app.data.ComplianceStore
import app.provider.EvaluatorFactory
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

/**
 * CCPA: opt-out. A preference counts as granted until the user refuses it, and only personalised
 * ads and data sharing (a sale of the user's data) ask for the check's preferences.
 */
class CcpaComplianceEvaluator(
    environmentInfo: EnvironmentInfo,
    persistenceDataController: ComplianceStore,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory,
) : BaseComplianceEvaluator(environmentInfo, persistenceDataController, sharedPreferencesData, evaluatorFactory) {

    override fun isPreferenceGranted(name: String): Boolean = preferenceValue(name) != false

    override fun getOptOutResult(vendor: String?): ComplianceResult =
        createResultForCheck(ComplianceChecks.INTEREST_BASED_ADS, true, true, true, false, true, vendor)

    override fun getSourceVendorResult(sourceVendorId: String): ComplianceResult =
        createResultForCheck(ComplianceChecks.DATA_SHARING, true, false, true, false, true, sourceVendorId)
}
