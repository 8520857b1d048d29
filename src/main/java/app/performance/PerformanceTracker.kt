/*
 * Times named spans by manual start and stop, around a block, or from an already known duration.
 */
package app.performance

interface PerformanceTracker {
    fun start(span: String)
    fun stop(span: String)
    fun isRunning(span: String): Boolean
    fun <T> measure(span: String, block: () -> T): T
    fun recordDuration(span: String, duration: Long)
}
