package com.ixtenix.compliance.core.data.internal.persistence.model

/** An entry of a preference collector's "evaluators" list: which evaluator decides whether it is shown. */
data class EvaluatorInfo(
    val evaluatorName: String,
)
