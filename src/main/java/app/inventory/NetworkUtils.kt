/*
 * Retries a suspending network call at a fixed interval, and makes an attempt only while
 * connectivity is reported. An HttpStatusException whose code is not in retryStatusCodes ends
 * retrying at once. Any other exception is reported through onRetry and retried until the attempts
 * run out.
 */
package app.inventory

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import errors.RetryFailedException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

object NetworkUtils {
    // Runs retryBlock while connected, waiting timeoutMillis after every failed or skipped attempt
    suspend fun <R> retry(
        retryStatusCodes: Set<Int>,
        timeoutMillis: Long = 60_000L,
        connectivityObserver: ConnectivityObserver,
        onRetry: (suspend (retry: Int, statusCode: Int, exception: Exception) -> Unit)? = null,
        maxAttempts: Int = 45,
        retryBlock: suspend () -> R,
    ): R = coroutineScope {
        // A non-positive attempt count or interval fails before any attempt is made.
        if (maxAttempts <= 0 || timeoutMillis <= 0L) throw IllegalStateException()
        repeat(maxAttempts) { attempt ->
            if (!isActive) throw CancellationException()
            // An attempt made while offline still uses up one of maxAttempts.
            if (connectivityObserver.isConnected()) {

                try {
                    return@coroutineScope retryBlock()
                } catch (exception: Exception) {
                    when (exception) {
                        is HttpStatusException -> {
                            // onRetry gets the zero-based attempt number, even when this status
                            // then aborts.
                            onRetry?.invoke(attempt, exception.statusCode, exception)
                            if (exception.statusCode !in retryStatusCodes) {
                                throw RetryFailedException("Backend returned status code ${exception.statusCode}", exception)
                            }
                        }

                        else -> {
                            // Failures that are not HTTP errors are reported with status 0.
                            onRetry?.invoke(attempt, 0, exception)
                        }
                    }
                }
            }
            // The wait also runs after the last attempt. With the defaults, 45 waits of 60,000 ms
            // mean 45 minutes pass before the final failure.
            delay(timeoutMillis)
        }

        throw RetryFailedException("All retries has failed after $maxAttempts attempts")
    }

}
