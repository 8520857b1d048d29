/*
 * Compliance policy on top of BasePolicy that overrides two checks: external content passes
 * outright, and the rate app check is built from the shared result helper. All other checks fall
 * back to BasePolicy.
 */
package compliance.policy

import com.a11.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.persistence.PersistenceDataController
import app.advertising.AdvertisingIdInfoManager
import evaluator.EvaluatorFactory
import subjectinfo.ComplianceCheckResult

/**
 * Always passes [checkExternalContent] and evaluates the rate app check.
 */
class RateAppPolicy(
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

    override fun checkExternalContent(): ComplianceCheckResult {
        return ComplianceCheckResult(true)
    }

    override fun checkRateApp(): ComplianceCheckResult {
        // Passes checkConsent = false to the helper for the RATE_APP check.
        return createResultForCheck(ComplianceChecks.RATE_APP, checkConsent = false)
    }
}
