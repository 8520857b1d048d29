package ads.adapters2

import adapter.api.LoadState
import kotlinx.coroutines.CancellableContinuation

class StatusCallback(private val continuation: CancellableContinuation<LoadState>) : (LoadState) -> Unit {
    override fun invoke(status: LoadState) {
        // Resumes only while active, so repeated or post-cancellation statuses are ignored instead
        // of throwing.
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(status))
        }
    }
}
