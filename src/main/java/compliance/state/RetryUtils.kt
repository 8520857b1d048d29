package compliance.state

import network.NetworkFailure

import app.init.LoggerHolder

import java.util.concurrent.CancellationException

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

import kotlin.math.max

import org.slf4j.MarkerFactory

internal object RetryUtils {
    /**
     * This function does not chech if maxResults is a positive value, this value can be controllable
     * by using this private object funciton only.
     *
     * @param maxResult Used only for testing purposes, otherwise should be Int.MAX_VALUE.
     */
    suspend fun <R> retryWithBackoff(
        initialDelay: Long = 1000L,
        maxDelay: Long = 120000L,
        maxResult: Int = Int.MAX_VALUE,
        block: suspend () -> R
    ): R = coroutineScope {
        // initialDelay must lie in 1..maxDelay, or this throws before any attempt.
        if(initialDelay <= 0L || initialDelay > maxDelay) throw IllegalStateException()
        var currentDelay = initialDelay
        // Each iteration makes one attempt, and a successful result returns from the whole scope.
        repeat(maxResult) {
            if(!isActive) throw CancellationException()
            try {
                return@coroutineScope block()
            } catch (throwable: NetworkFailure) {
                val statusCode = throwable.statusCode
                // Client errors other than 429 stop retrying at once. A 429, 5xx or any other
                // failure is retried.
                if(statusCode != 429 && statusCode in 400..499) {
                    throw ComplianceException("Backend returned status code $statusCode", RetryErrorType.ERROR_STATUS_CODE, throwable)
                }
            } catch (exception: Exception) {
                LoggerHolder.logger.debug(MarkerFactory.getMarker("Compliance"), "Sync failed", exception)
            }

            delay(currentDelay)
            // The delay doubles up to the cap, for example 1000, 2000, 4000 … 64000, then 120000
            // thereafter.
            currentDelay = max(1L, currentDelay*2).coerceAtMost(maxDelay)
        }
        // This is reached only after maxResult failed attempts. The delay is also taken after the
        // last one.
        throw ComplianceException("All retries has failed after $maxResult attempts", RetryErrorType.MAX_RETRIES)
    }
}
