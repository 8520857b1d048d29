package app.work

import androidx.work.p_2
import workprocessing.HistorySync
import workprocessing.PaidUserLog
import workprocessing.PaidUserState

/**
 * Stops a piece of work through [processor].
 */
class StopWorkRunnable(
    private val processor: PaidUserLog,
    private val token: PaidUserState,
    private val stopInForeground: Boolean,
    private val reason: Int
) : Runnable {

    override fun run() {
        // In foreground mode the worker is removed and interrupted directly, bypassing
        // processor.stopWork.
        if (stopInForeground) {
            val workSpecId = token.id.workSpecId
            // Take the worker out under the processor's lock, then interrupt it.
            val worker: HistorySync? = synchronized(processor.lock) {
                processor.removeWorker(workSpecId)
            }
            // The interrupt runs outside the lock, and worker may be null here.
            PaidUserLog.interruptWorker(worker, reason)
        } else {
            processor.stopWork(token, reason)
        }
        p_2.a()
        p_2.b("StopWorkRunnable")
    }
}
