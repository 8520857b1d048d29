package app.util4

import ui.Logger2

object ConcurrencyUtil {
    /**
     * Runs action once; any exception from it propagates unchanged.
     */
    internal suspend fun logExecutionTime(logger: Logger2, tag: String, action: suspend () -> Unit) {
        val startTime = System.currentTimeMillis()
        action()
        val endTime = System.currentTimeMillis()
    }
}
