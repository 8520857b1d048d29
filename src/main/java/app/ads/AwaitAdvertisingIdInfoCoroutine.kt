/*
 * Waits up to two seconds for an in-flight advertising ID refresh, then returns whatever info the
 * manager has cached, which may still be null.
 */
package app.ads

import advertising.AdvertisingIdInfo
import app.init.LoggerHolder
import org.slf4j.MarkerFactory
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal class AwaitAdvertisingIdInfoCoroutine(
    private val manager: AdvertisingIdInfoManager
) {
    internal suspend fun run(): AdvertisingIdInfo? {
        val deferred = manager.refreshDeferred
        if (deferred == null) {
            return manager.advertisingIdInfo
        }
        try {
            withTimeout(2.seconds) {
                deferred.await()
            }
        } catch (e: TimeoutCancellationException) {
            LoggerHolder.logger
            MarkerFactory.getMarker("AdvertisingId")
            // Completing the deferred on timeout also releases other callers waiting on the same
            // refresh.
            deferred.complete(Unit)
        }
        return manager.advertisingIdInfo
    }
}
