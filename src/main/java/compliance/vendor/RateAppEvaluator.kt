/*
 * Evaluator that overrides only the rate-app result, deriving it from the RATE_APP check while the
 * base class supplies every other result.
 */
package compliance.vendor

import app.ads.EnvironmentInfo
import app.compliance.data.ComplianceResult
import app.data.ComplianceStore
import app.provider.EvaluatorFactory
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

/**
 * Evaluator whose rate app result comes from the RATE_APP compliance check.
 */
class RateAppEvaluator(
    environmentInfo: EnvironmentInfo,
    dataController: ComplianceStore,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory
) : BaseComplianceEvaluator(
    environmentInfo,
    dataController,
    sharedPreferencesData,
    evaluatorFactory
) {

    override fun getRateAppResult(vendor: String?): ComplianceResult {
        // The vendor argument is ignored, so every vendor gets the same result; all five flags
        // passed are false.
        return createResultForCheck(ComplianceChecks.RATE_APP, false, false, false,false,false)
    }
}
