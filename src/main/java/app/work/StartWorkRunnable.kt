/*
 * Defers one start request: running it calls processor.startWork with token and the possibly null
 * params.
 */
package app.work

import androidx.work.WorkerParameters
import workprocessing.PaidUserLog
import workprocessing.PaidUserState

class StartWorkRunnable(
    private val processor: PaidUserLog,
    private val token: PaidUserState,
    private val params: WorkerParameters.a_2?
) : Runnable {

    override fun run() {
        processor.startWork(token, params)
    }
}
