package app.remoteconfig

import net.valnelor.ConfigItem

interface RemoteConfigStore {
    var versionCode: Long

    fun getLastUpdate(): Long

    fun setLastUpdate(value: Long)

    fun isAppCrashed(): Boolean

    fun setAppCrashed(value: Boolean)

    fun getPendingRefreshReasons(): List<ConfigItem>

    /**
     * The operation edits a copy, which is then saved back as a whole.
     */
    fun updatePendingRefreshReasons(operation: (MutableList<ConfigItem>) -> Unit)

    fun clear()
}
