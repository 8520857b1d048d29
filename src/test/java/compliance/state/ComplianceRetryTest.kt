/*
 * Checks RetryUtils.retryWithBackoff against a call that fails with the given status codes in turn
 * and then succeeds, covering retried codes, a rejected code and running out of attempts.
 */
package compliance.state

import kotlinx.coroutines.runBlocking
import network.NetworkFailure
import org.junit.Assert.assertEquals
import org.junit.Test

class ComplianceRetryTest {
    /**
     * Each attempt throws NetworkFailure with the next code; once the list is used up, the call
     * returns a body with the attempt count. For example, failing(503, 429) succeeds on call 3.
     */
    private fun failing(vararg statusCodes: Int): suspend () -> String {
        var attempt = 0
        return {
            val code = statusCodes.getOrNull(attempt++)
            if (code != null) throw NetworkFailure(code, "status $code") else "body after $attempt attempts"
        }
    }

    @Test
    fun serverErrorsAndThrottlingAreRetriedClientErrorsAreNot() = runBlocking {
        assertEquals("body after 3 attempts", RetryUtils.retryWithBackoff(1, 2, 5, failing(503, 429)))

        val rejected = runCatching { RetryUtils.retryWithBackoff(1, 2, 5, failing(500, 404)) }.exceptionOrNull() as ComplianceException
        assertEquals(RetryErrorType.ERROR_STATUS_CODE, rejected.type)
        assertEquals(404, (rejected.cause as NetworkFailure).statusCode)

        val exhausted = runCatching { RetryUtils.retryWithBackoff(1, 2, 3, failing(500, 500, 500)) }.exceptionOrNull() as ComplianceException
        assertEquals(RetryErrorType.MAX_RETRIES, exhausted.type)
    }
}
