package app.work.constraints

import g3.c_2
import v2.q_2

/** Log tag of the constraint tracking worker. */
val tag = q_2.b("ConstraintTrkngWrkr")

/**
 * Both helpers pass a newly built a_2 result to i and return its Boolean.
 */
internal fun c_2<androidx.work.c_2.a_2>.setFailed(): Boolean = i(androidx.work.c_2.a_2.a_3())

internal fun c_2<androidx.work.c_2.a_2>.setRetry(): Boolean = i(androidx.work.c_2.a_2.b_2())
