package app.provider

import com.ixtenix.compliance.core.checker.evaluator.Evaluator
import com.ixtenix.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

/** Makes the evaluator a preference collector's evaluator list names, over the stored compliance data. */
open class EvaluatorFactory {
    /**
     * The evaluator named [evaluatorName] passes while the compliance preference of that name
     * (e.g. an IABTCF_ key) holds true or a non-zero number; an unset preference fails.
     */
    open fun provideEvaluator(evaluatorName: String, sharedPreferencesDataProvider: SharedPreferencesDataProvider): Evaluator =
        object : Evaluator {
            override fun evaluate(evaluatorInfo: EvaluatorInfo): Boolean =
                when (val value = sharedPreferencesDataProvider.getSharedPreferences(evaluatorName).all[evaluatorName]) {
                    is Boolean -> value
                    is Number -> value.toLong() != 0L
                    is String -> value.toBoolean() || value.toLongOrNull()?.let { it != 0L } == true
                    else -> false
                }
        }
}
