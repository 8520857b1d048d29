/*
 * Picks which compliance checker to build from the active regulation set and builds it with the
 * shared dependencies. getChecker first reads the compliance mode from shared preferences. In
 * PROTECTED mode the stored config is ignored and DEFAULT is used. Otherwise it uses the stored
 * module config's regulations, falling back to DEFAULT when that is null. The resulting regulation
 * selects one evaluator class, and each receives the same four dependencies, with only the DEFAULT
 * one also getting the Context. Nothing is cached, so a change to the stored mode or config takes
 * effect on the next call.
 */
package app.compliance4

import android.content.Context
import app.ads.EnvironmentInfo
import app.data.ComplianceStore
import app.provider.EvaluatorFactory
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.data.internal.persistence.model.Regulations
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.vendor.BaseComplianceEvaluator
import compliance.vendor.CcpaComplianceEvaluator
import compliance.vendor.GdprComplianceEvaluator
import compliance.vendor.LgpdComplianceEvaluator
import compliance.vendor.PiplComplianceEvaluator
import compliance.vendor.RateAppEvaluator
import compliance.vendor.VendorComplianceEvaluator

class ComplianceCheckerFactory(
    private val environmentInfo: EnvironmentInfo,
    private val persistenceDataController: ComplianceStore,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val evaluatorFactory: EvaluatorFactory,
    private val context: Context
) : ComplianceCheckerProvider {

    // A new checker is created on every access, based on the current regulations
    override fun getChecker(): ComplianceChecker {
            // PROTECTED mode overrides whatever regulation is stored, so a stored GDPR config
            // still yields the DEFAULT evaluator while this mode is set.
            val regulations = if (sharedPreferencesDataProvider.complianceMode == ComplianceMode.PROTECTED) {
                Regulations.DEFAULT
            } else {
                // A module config with null regulations falls back to DEFAULT instead of failing.
                persistenceDataController.getModuleConfig().regulations ?: Regulations.DEFAULT
            }

            // This when is an expression with no else branch, so it must be exhaustive over
            // Regulations. Adding a value to Regulations will not compile until a branch is added
            // here.
            return when (regulations) {
                Regulations.PIPL -> PiplComplianceEvaluator(
                    environmentInfo,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
                Regulations.GDPR -> GdprComplianceEvaluator(
                    environmentInfo,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
                Regulations.LGPD -> LgpdComplianceEvaluator(
                    environmentInfo,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
                // COPPA has no dedicated evaluator here and gets the plain
                // BaseComplianceEvaluator.
                Regulations.COPPA -> BaseComplianceEvaluator(
                    environmentInfo,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
                Regulations.CCPA -> CcpaComplianceEvaluator(
                    environmentInfo,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
                // ROTW is served by RateAppEvaluator rather than a compliance-specific evaluator.
                Regulations.ROTW -> RateAppEvaluator(
                    environmentInfo,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory
                )
                // Only this branch passes the Context, which is otherwise unused in this class.
                Regulations.DEFAULT -> VendorComplianceEvaluator(
                    environmentInfo,
                    persistenceDataController,
                    sharedPreferencesDataProvider,
                    evaluatorFactory,
                    context
                )
            }
        }
}
