/*
 * Waits for sign-in and then settles the caller's continuation. A success, or a failure when retry
 * is off, resumes it normally. An AuthenticationException with retry on hands it to a sign-in
 * flow. Any other failure resumes it with the error.
 */
package lornetia

import kotlinx.coroutines.CancellableContinuation
import qi.AuthenticationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal suspend fun AuthFlow.ensureInitializeSuccess(
    continuation: CancellableContinuation<Unit>,
    shouldRetry: Boolean
) {
    runCatching { authHelper.awaitSignIn(activity) }
        .onSuccess {
            LorneTiaLog.logBreadcrumb("Initialize authentication success")
            // Checking isActive avoids resuming a continuation that was already cancelled or
            // resumed, which would throw.
            if (continuation.isActive) {
                continuation.resume(Unit)
            }
        }
        .onFailure cb@{
            if (!shouldRetry) {
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
                return@cb
            }
            (it as? AuthenticationException)
                ?.also { authException ->
                    LorneTiaLog.logBreadcrumb("Initialize authentication fail, reason: $authException  display retry dialog")
                    // The continuation is passed on inside ActivityHolder, so this path leaves it
                    // unresumed here.
                    authHelper.startSignInFlow(
                        activity,
                        authException.authErrorCode,
                        ActivityHolder(this, shouldRetry, continuation)
                    )
                }
                ?: continuation.resumeWithException(it)
        }
}
