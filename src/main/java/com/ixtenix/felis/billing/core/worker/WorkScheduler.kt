package com.ixtenix.felis.billing.core.worker

/**
 * The lock that the billing workers' enqueues and cancels share (PurchaseProcessor's confirmation,
 * the verification and confirmation workers' own scheduling), so that an enqueue and a cancel of
 * the same unique work never interleave.
 */
object WorkScheduler {
    @JvmField
    val lock = Any()
}

/** The workers' name for [WorkScheduler.lock]. */
object WorkerRegistry {
    @JvmField
    val SCOPED_WORK_LOCK = WorkScheduler.lock
}
