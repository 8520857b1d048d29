/*
 * Runs one sign-in attempt and settles the waiting continuation based on its result. Success
 * resumes with Unit. When delayedRetry is off, a failure also resumes with Unit, so startup goes
 * on without sign-in. An AuthenticationException goes to runAuthAction with a RetryDialogCallback
 * that holds the same continuation. Any other error is resumed as an exception.
 */
package app.ads.init

import auth.AuthOperation
import auth.AuthenticationException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// Initializes authentication and resumes the starting flow; on failure it either goes on
// or, when retry is enabled, offers a retry dialog.
class AuthInitContinuation(
    private val owner: LorneTiaImpl,
    private val continuation: CancellableContinuation<Unit>,
    private val delayedRetry: Boolean,
) {
    suspend operator fun invoke() {
        val authentication = owner.authentication
        val activity = owner.activity

        // runCatching turns a thrown sign-in error into a failed Result, so only one of the two
        // branches below runs.
        val result = runCatching { authentication.ensureSignedIn(activity) }

        result.onSuccess {
            LorneTiaLog.log("Initialize authentication success")
            if (continuation.isActive) {
                continuation.resume(Unit)
            }
        }

        result.onFailure { error ->
            if (!delayedRetry) {
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
                return@onFailure
            }
            if (error is AuthenticationException) {
                LorneTiaLog.log("Initialize authentication fail, reason: $error" + "  display retry dialog")
                // This branch never resumes the continuation here; it is passed to the retry
                // callback, which must resume it later.
                authentication.runAuthAction(
                    activity,
                    AuthOperation.INIT,
                    error.startingPoint,
                    RetryDialogCallback(owner, delayedRetry, continuation),
                )
            } else {
                continuation.resumeWithException(error)
            }
        }
    }
}
