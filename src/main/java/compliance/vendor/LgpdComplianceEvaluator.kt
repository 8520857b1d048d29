package compliance.vendor

import app.ads.EnvironmentInfo
import app.data.ComplianceStore
import app.provider.EvaluatorFactory
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

/** LGPD, modelled on the GDPR, asks for the same opt-in consents. */
class LgpdComplianceEvaluator(
    environmentInfo: EnvironmentInfo,
    persistenceDataController: ComplianceStore,
    sharedPreferencesData: SharedPreferencesDataProvider,
    evaluatorFactory: EvaluatorFactory,
) : GdprComplianceEvaluator(environmentInfo, persistenceDataController, sharedPreferencesData, evaluatorFactory)
