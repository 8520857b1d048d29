/*
 * Waits at most two seconds for a pending refresh, then returns whatever info the manager holds.
 * When no refresh is pending, it returns at once. After a timeout, the value returned may be stale
 * or null.
 */
package app.advertising

import compliance.core.Logger2
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds

internal class RequireAdvertisingIdInfoTask(
    private val advertisingIdInfoManager: AdvertisingIdInfoManager
) {

    suspend fun requireAdvertisingIdInfo(): AdvertisingIdInfo? {
        val deferred = advertisingIdInfoManager.refreshDeferred
        if (deferred != null) {
            try {
                withTimeout(2.seconds) {
                    deferred.await()
                }
            } catch (e: TimeoutCancellationException) {
                if (Logger2.enabled) {
                    Logger2.fileLogger.log("Timeout while waiting for advertising id")
                }
                // Completing the deferred on timeout lets other waiters on the same refresh return
                // immediately instead of each waiting two seconds.
                deferred.complete(Unit)
            }
        }
        return advertisingIdInfoManager.advertisingIdInfo
    }
}
