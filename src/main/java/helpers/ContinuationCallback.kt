package helpers

import billing.purchase.ResultCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/** Resumes a suspended store call with the result its listener hears. */
internal class ContinuationCallback<T>(private val continuation: CancellableContinuation<T>) : ResultCallback<T> {
    override fun onSuccess(value: T) = continuation.resume(value)

    override fun onError(throwable: Throwable) = continuation.resumeWithException(throwable)
}
