package app.state

import app.network.NetworkException
import compliance.core.Logger2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.max
import kotlin.math.min

object RetryUtils {

    @Suppress("KotlinConstantConditions")
    suspend fun <T> retryWithBackoff(
        initialDelay: Long = 1000L, // Initial delay in milliseconds (1 second)
        maxDelay: Long = 120000L, // Maximum delay in milliseconds (120 seconds)
        maxAttempts: Int = Int.MAX_VALUE, // Maximum number of attempts
        block: suspend () -> T,
    ): T = coroutineScope {

        // Both delays must be positive and ordered, or the doubling below could not reach or
        // respect the cap.
        if (initialDelay <= 0 || initialDelay > maxDelay) {
            throw IllegalStateException()
        }

        var currentDelay = initialDelay
        var attempt = 0

        // With maxAttempts zero or negative, block never runs and the RetryException below is
        // thrown at once.
        while (attempt < maxAttempts) {
            if (!isActive) {
                throw CancellationException()
            }

            try {
                return@coroutineScope block()
            }

            catch (ex: NetworkException) {

                // Client errors other than 429 (too many requests) are not retried
                if (ex.statusCode != 429 && ex.statusCode in 400..499) {
                    // Other status codes, such as 5xx, fall through to the delay and are retried.
                    throw RetryException(
                        "Backend returned status code ${ex.statusCode}",
                        ex,
                    )
                }

            }

            // Any other failure is logged and the operation is retried
            catch (ex: Exception) {

                if (Logger2.enabled) {
                    Logger2.log("Exception")
                }

            }

            // Wait for the current delay before retrying
            delay(currentDelay)

            // Double the delay for the next retry, but cap it at maxDelay
            currentDelay = min(max(1, currentDelay * 2), maxDelay)
            // With defaults, waits run 1000, 2000, 4000 … 64000, then 120000 ms every time after
            // that.
            attempt++

        }

        throw RetryException("All retries has failed after $maxAttempts attempts")

    }

}
