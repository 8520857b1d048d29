/*
 * Runs a suspending block with a fixed delay between attempts, and runs it only while the
 * AppInfoProvider reports consent. A CodedException whose code is outside the allowed set aborts
 * with a RealtimeException of type ERROR_STATUS_CODE. Other exceptions are reported to the
 * callback and retried. Running out of attempts throws MAX_RETRIES.
 */
package ads.config

import app.exceptions.CodedException
import compliance.state.RetryErrorType as ErrorType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import ads.model.AppInfoProvider

internal object NetworkUtils {
    // Runs [block] up to [maxAttempts] times, waiting [timeoutMillis] between attempts.
    // A [CodedException] whose code is not in [statusCodeSet] stops the retries.
    suspend fun <T> retry(
        statusCodeSet: Set<Int>,
        timeoutMillis: Long = 60000L,
        request: AppInfoProvider,
        retryCallback: (suspend (attempt: Int, statusCode: Int, exception: Exception) -> Unit)? = null,
        maxAttempts: Int = 45,
        block: suspend () -> T
    ): T = coroutineScope {
        // Rejects non-positive limits before any attempt or delay happens.
        if (maxAttempts <= 0 || timeoutMillis <= 0) {
            throw IllegalStateException()
        }

        var currentDelay = timeoutMillis

        repeat(maxAttempts) { attempt ->
            if (!isActive) {
                throw CancellationException()
            }

            // Without consent the attempt is used up waiting; with the defaults and no consent,
            // block never runs and MAX_RETRIES follows after 45 one-minute waits.
            if (!request.hasConsent()) {
                delay(currentDelay)
                return@repeat
            }

            try {
                // The first successful result returns from the whole coroutineScope, skipping the
                // final throw.
                return@coroutineScope block()
            } catch (e: CodedException) {
                // The callback also sees the coded failure that is about to abort.
                retryCallback?.invoke(attempt, e.code, e)
                if (!statusCodeSet.contains(e.code)) {
                    throw RealtimeException(
                        "Backend returned status code ${e.code}",
                        ErrorType.ERROR_STATUS_CODE,
                        e
                    )
                }
            } catch (e: Exception) {
                // Exceptions without a code are reported with status 0 and never stop the loop.
                retryCallback?.invoke(attempt, 0, e)
            }

            delay(currentDelay)
        }

        throw RealtimeException(
            "All retries has failed after $maxAttempts attempts",
            ErrorType.MAX_RETRIES
        )
    }
}
