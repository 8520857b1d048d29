package compliance.vendor

import app.ads.EnvironmentInfo
import app.compliance.data.ComplianceResult
import app.data.ComplianceStore
import app.provider.EvaluatorFactory
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

/**
 * PIPL: the GDPR's opt-in consents, and separate consent before the user's data goes to a
 * third-party user account (game services).
 */
class PiplComplianceEvaluator(
    environmentInfo: EnvironmentInfo,
    persistenceDataController: ComplianceStore,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory,
) : GdprComplianceEvaluator(environmentInfo, persistenceDataController, sharedPreferencesData, evaluatorFactory) {

    override fun getGamecenterResult(vendor: String?): ComplianceResult =
        createResultForCheck(ComplianceChecks.THIRD_PARTY_USER_ACCOUNT, true, false, true, vendor != null, true, vendor)
}
