/*
 * Keeps remote-config bookkeeping in one private SharedPreferences file that is opened lazily on
 * first access: a version code, a last-update time, a crash flag and a list of pending refresh
 * reasons. Scalar reads fall back to 0 or false, and writes go through apply, which doesn't block.
 * Pending reasons are stored as a JSON string array of each reason's serializedValue. Updates to
 * them are a read-modify-write under the instance lock, so concurrent updates through this object
 * don't drop entries.
 */
package app.config

import android.content.Context
import android.content.SharedPreferences
import app.net.JsonCodec
import com.squareup.moshi.Types
import configmodel.RefreshReason

/**
 * Shared preferences store for [AppMetadata].
 */
class RemoteConfigMetaStore(
    context: Context,
    private val jsonParser: JsonCodec,
) : AppMetadata {

    /**
     * The file isn't opened until prefs is first read; DeferredTask case 0 opens this same file.
     */
    private val prefsLazy: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences(PREFER_FELIS_FILE_NAME, 0)
    }

    val prefs: SharedPreferences
        get() = prefsLazy.value

    override var versionCode: Long
        get() = prefs.getLong(VERSION_CODE, 0L)
        set(value) = prefs.edit().putLong(VERSION_CODE, value).apply()

    override fun getLastUpdate(): Long = prefs.getLong(LAST_UPDATE, 0L)

    override fun setLastUpdate(value: Long) = prefs.edit().putLong(LAST_UPDATE, value).apply()

    override fun isAppCrashed(): Boolean = prefs.getBoolean(APP_CRASHED, false)

    override fun setAppCrashed(value: Boolean) = prefs.edit().putBoolean(APP_CRASHED, value).apply()

    /**
     * A missing key or a JSON null both yield an empty list; the lock is re-entrant, so the nested
     * call from updatePendingRefreshReasons doesn't block.
     */
    override fun getPendingRefreshReasons(): List<RefreshReason> {
        synchronized(this) {
            val json = prefs.getString(PENDING_REFRESH_REASONS, null)
                ?: return emptyList()
            val stringListType =
                Types.newParameterizedType(List::class.java, String::class.java)
            val values = jsonParser.fromJsonType(stringListType, json) as List<String>?
                ?: return emptyList()
            // first throws NoSuchElementException if a stored string matches no RefreshReason.
            return values.map { value -> RefreshReason.entries.first { it.serializedValue == value } }
        }
    }

    override fun updatePendingRefreshReasons(update: (MutableList<RefreshReason>) -> Unit) {
        synchronized(this) {
            // The stored list is copied into a mutable list, changed by the caller's lambda, and
            // then written back whole.
            val pending = ArrayList<RefreshReason>(getPendingRefreshReasons())
            update(pending)
            savePendingRefreshReasons(pending)
        }
    }

    /**
     * Removes every key in the file, including the pending reasons.
     */
    override fun clear() {
        prefs.edit().clear().apply()
    }

    private fun savePendingRefreshReasons(reasons: ArrayList<RefreshReason>) {
        synchronized(this) {
            val serialized = ArrayList<String>(reasons.size)
            for (reason in reasons) {
                serialized.add(reason.serializedValue)
            }
            val stringListType =
                Types.newParameterizedType(List::class.java, String::class.java)
            prefs.edit().putString(PENDING_REFRESH_REASONS, jsonParser.toJsonType(stringListType, serialized))
                .apply()
        }
    }

    companion object {
        private const val PREFER_FELIS_FILE_NAME: String = "FelisRemoteConfigMetaData"
        private const val VERSION_CODE: String = "versionCode"
        private const val LAST_UPDATE: String = "lastUpdate"
        private const val APP_CRASHED: String = "appCrashed"
        private const val PENDING_REFRESH_REASONS: String = "pendingRefreshReasons"
    }
}
