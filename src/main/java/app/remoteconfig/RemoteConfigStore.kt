/*
 * Persisted Remote Config metadata: the version code the cache was saved under, last update time,
 * crash flag and pending refresh reasons.
 */
package app.remoteconfig

import configmodel.RefreshReason

interface RemoteConfigStore {
    var versionCode: Long

    fun getLastUpdate(): Long

    fun setLastUpdate(value: Long)

    fun isAppCrashed(): Boolean

    fun setAppCrashed(value: Boolean)

    fun getPendingRefreshReasons(): List<RefreshReason>

    fun updatePendingRefreshReasons(operation: (MutableList<RefreshReason>) -> Unit)

    fun clear()
}
