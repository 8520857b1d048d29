/*
 * Turns callback-based QueryInfo generation into a suspend result: success or failure resumes the
 * held continuation with the matching S2SQueryInfo.
 */
package ads.adapters

import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class QueryInfoCallback(
    private val continuation: CancellableContinuation<S2SQueryInfo>
) : QueryInfoGenerationCallback() {
    override fun onFailure(p0: String) {
        super.onFailure(p0)
        // Skipped once the continuation is cancelled or already resumed, since a second resume
        // would throw.
        continuation.takeIf(CancellableContinuation<S2SQueryInfo>::isActive)
            ?.resume(S2SQueryInfo.QueryError(p0))
    }

    override fun onSuccess(p0: QueryInfo) {
        super.onSuccess(p0)
        continuation.takeIf(CancellableContinuation<S2SQueryInfo>::isActive)
            ?.resume(S2SQueryInfo.Success(p0))
    }
}
