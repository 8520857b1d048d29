/*
 * Runs a suspending block between two System.currentTimeMillis readings taken before and after it.
 */
package app.util2

import app.init.LoggerHolder
import org.slf4j.Marker

object ExecutionTimer {

   suspend fun logExecutionTime(marker: Marker, message: String, block: suspend () -> Unit) {
        val logger = LoggerHolder.logger
        val startTime = System.currentTimeMillis()

        block()

        val endTime = System.currentTimeMillis()
    }

}
