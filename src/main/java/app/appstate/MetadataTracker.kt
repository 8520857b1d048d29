/*
 * Contract for a startable, stoppable tracker that runs suspending blocks under span names and
 * gets or computes values by key.
 */
package app.appstate

interface MetadataTracker {

    fun startTracking()
    fun stopTracking()
    suspend fun <T> requestAsync(spanName: String, block: suspend () -> T): T
    fun setMetadataValue(currency: Long, value: String)
    fun isTracking(): Boolean

    fun <T> getOrCompute(
        key: String,
        compute: () -> T,
    ): T
}
