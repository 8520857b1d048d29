package app.provider

import com.ixtenix.compliance.core.checker.evaluator.Evaluator
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

/** Makes the evaluator a preference collector's evaluator list names, over the stored compliance data. */
interface EvaluatorFactory {
    fun provideEvaluator(evaluatorName: String, sharedPreferencesDataProvider: SharedPreferencesDataProvider): Evaluator
}
