package com.ixtenix.felis.core.config

internal class CheckPendingRefreshAction(
    private val repository: RemoteConfigRepositoryImpl
) {

    /**
     * Starts a refresh when pending refreshes are stored.
     */
    suspend fun checkPendingRefresh() {
        // An empty store means no refresh is started.
        if (!repository.metadata.getPendingRefreshReasons().isEmpty()) {
            // Called with no reason, whatever refreshes are pending.
            repository.refresh()
        }
    }
}
