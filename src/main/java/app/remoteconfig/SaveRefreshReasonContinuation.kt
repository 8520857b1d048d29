/*
 * Queues a refresh reason on the repository store as an insert-if-missing update; a null reason
 * returns early.
 */
package app.remoteconfig

import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import net.valnelor.ConfigItem

internal fun saveRefreshReason(
    refreshReason: ConfigItem?,
    remoteConfigRepository: RemoteConfigRepositoryImpl,
    flag: Boolean
) {
    if (refreshReason == null) return

    return remoteConfigRepository.getStore().updatePendingRefreshReasons(
        InsertIfMissing(remoteConfigRepository, refreshReason, flag)
    )
}
