package app.config

import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import configmodel.RefreshReason
import kotlinx.coroutines.CoroutineScope

/**
 * Records [reason] as pending unless it already is; a reason that heads the list is added again
 * when it came in while a load was running ([loading]). A null reason records nothing.
 */
class SaveRefreshReasonContinuation(
    private val repository: RemoteConfigRepositoryImpl,
    private val reason: RefreshReason?,
    private val loading: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val reason = reason ?: return
        repository.metadata.updatePendingRefreshReasons { pending ->
            val lastIndex = pending.lastIndexOf(reason)
            if (lastIndex == -1 || (lastIndex == 0 && loading)) {
                pending.add(reason)
            }
        }
    }
}
