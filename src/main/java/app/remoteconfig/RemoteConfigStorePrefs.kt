/*
 * Keeps Remote Config metadata in a SharedPreferences file named remoteConfig, returning zero or
 * false for keys never written. Pending refresh reasons are stored as a JSON list of their string
 * values and mapped to and from ConfigItem through the parser. Writes use apply(), which updates
 * the in-memory values at once and saves to disk in the background.
 */
package app.remoteconfig

import android.content.Context
import android.content.SharedPreferences
import net.valnelor.ConfigItem
import provider.tracker.JsonParser
import st.k0_2

internal class RemoteConfigStorePrefs(
    context: Context,
    private val jsonParser: JsonParser,
) : RemoteConfigStore {
    /**
     * Opened only on first use; mode 0 keeps the file private to the app.
     */
    private val prefs: Lazy<SharedPreferences> = lazy({ context.getSharedPreferences("remoteConfig", 0) })

    fun getPrefs(): SharedPreferences = prefs.value

    override fun getLastUpdate(): Long = getPrefs().getLong("lastUpdate", 0L)

    override fun setLastUpdate(value: Long) {
        getPrefs().edit().putLong("lastUpdate", value).apply()
    }

    override fun isAppCrashed(): Boolean = getPrefs().getBoolean("appCrashed", false)

    override fun setAppCrashed(value: Boolean) {
        getPrefs().edit().putBoolean("appCrashed", value).apply()
    }

    /**
     * An absent key or a null parse result both give an empty list.
     */
    override fun getPendingRefreshReasons(): List<ConfigItem> =
        synchronized(this) {
            getPrefs().getString("pendingRefreshReasons", null)?.let { json ->
                val type = k0_2.e(List::class.java, String::class.java)
                val strings = jsonParser.fromJson<List<String>>(type, json)
                strings?.map { ConfigItem.fromValue(it) } ?: emptyList()
            } ?: emptyList()
        }

    fun savePendingRefreshReasons(value: List<ConfigItem>) {
        synchronized(this) {
            jsonParser
                .toJson(
                    k0_2.e(List::class.java, String::class.java),
                    value.map { it.value },
                ).let { json ->
                    getPrefs()
                        .edit()
                        .putString("pendingRefreshReasons", json)
                        .apply()
                }
        }
    }

    /**
     * Read, change and save happen under one lock on this instance; the nested calls take the same
     * lock again, which the JVM's reentrant monitor allows.
     */
    override fun updatePendingRefreshReasons(operation: (MutableList<ConfigItem>) -> Unit) {
        synchronized(this) {
            getPendingRefreshReasons()
                .toMutableList()
                .also { list ->
                    operation(list)
                }
                .also { list ->
                    savePendingRefreshReasons(list)
                }
        }
    }

    override var versionCode: Long
        get() = getPrefs().getLong("versionCode", 0L)
        set(value) {
            getPrefs().edit().putLong("versionCode", value).apply()
        }

    /**
     * Removes every key in the file, so versionCode reads 0 afterwards.
     */
    override fun clear() {
        getPrefs().edit().clear().apply()
    }
}
