package app.config

import android.content.Context
import android.content.SharedPreferences
import app.net.JsonParse
import app.refresh.ConfigEventReason
import app.reflect.ParameterizedTypes

/**
 * Shared preferences store for [AppMetadata].
 */
class RemoteConfigMetaStore(
    context: Context,
    private val jsonParser: JsonParse,
) : AppMetadata {

    /**
     * Lazy so the preferences file isn't opened until a property is first read or written.
     */
    private val prefsLazy: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences(PREFER_FELIS_FILE_NAME, 0)
    }

    val prefs: SharedPreferences
        get() = prefsLazy.value

    /**
     * Unset keys read as 0, or false for isAppCrashed.
     */
    override var versionCode: Long
        get() = prefs.getLong(VERSION_CODE, 0L)
        set(value) = prefs.edit().putLong(VERSION_CODE, value).apply()

    override var lastUpdate: Long
        get() = prefs.getLong(LAST_UPDATE, 0L)
        set(value) = prefs.edit().putLong(LAST_UPDATE, value).apply()

    override var isAppCrashed: Boolean
        get() = prefs.getBoolean(APP_CRASHED, false)
        set(value) = prefs.edit().putBoolean(APP_CRASHED, value).apply()

    override fun getPendingRefreshReasons(): List<ConfigEventReason> {
        synchronized(this) {
            val json = prefs.getString(PENDING_REFRESH_REASONS, null)
                ?: return emptyList()
            val stringListType =
                ParameterizedTypes.of(List::class.java, String::class.java)
            val values = jsonParser.fromJsonType(stringListType, json) as List<String>?
                ?: return emptyList()
            // first throws NoSuchElementException if a stored string matches no ConfigEventReason.
            return values.map { value -> ConfigEventReason.entries.first { it.serializedValue == value } }
        }
    }

    /**
     * Read, update and save run under the same lock, so concurrent updates can't lose each other's
     * changes. The nested synchronized calls re-enter it safely.
     */
    override fun updatePendingRefreshReasons(update: (MutableList<ConfigEventReason>) -> Unit) {
        synchronized(this) {
            val pending = ArrayList<ConfigEventReason>(getPendingRefreshReasons())
            update(pending)
            savePendingRefreshReasons(pending)
        }
    }

    override fun clear() {
        // Removes every key in the file, pending refresh reasons included.
        prefs.edit().clear().apply()
    }

    private fun savePendingRefreshReasons(reasons: ArrayList<ConfigEventReason>) {
        synchronized(this) {
            val serialized = ArrayList<String>(reasons.size)
            for (reason in reasons) {
                serialized.add(reason.serializedValue)
            }
            val stringListType =
                ParameterizedTypes.of(List::class.java, String::class.java)
            // apply writes to disk asynchronously, but reads see the new value at once.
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
