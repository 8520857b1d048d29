package app.config

import configmodel.RefreshReason

/**
 * What the remote config keeps beside its cached body: the app version it was cached for, the
 * time of the last update, whether the last run crashed, and the refresh reasons still to be sent.
 */
interface AppMetadata {
    var versionCode: Long

    var lastUpdate: Long

    var isAppCrashed: Boolean

    fun getPendingRefreshReasons(): List<RefreshReason>

    /**
     * The update edits a copy of the stored list, which is then saved as a whole.
     */
    fun updatePendingRefreshReasons(update: (MutableList<RefreshReason>) -> Unit)

    fun clear()
}
