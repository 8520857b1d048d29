package com.ixtenix.compliance.core.checker.evaluator

import com.ixtenix.compliance.core.data.internal.persistence.model.EvaluatorInfo

/** One condition of a preference collector's evaluator list; the collector is shown only when all pass. */
interface Evaluator {
    fun evaluate(evaluatorInfo: EvaluatorInfo): Boolean
}
