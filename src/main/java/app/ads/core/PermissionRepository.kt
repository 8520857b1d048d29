/*
 * Keeps request data per permission in two places that are updated separately. One is an in-memory
 * map of counts keyed by manifest permission, cleared whenever the session reports a new session.
 * The other is a set of SharedPreferences entries holding a persisted request count and a granted
 * flag. Every preference access runs on storageDispatcher, and the preferences object is only
 * obtained there through the lazy provider. The map is guarded by synchronizing on the map itself.
 */
package app.ads.core

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.permissions.PermissionRequestParams
import dagger.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class PermissionRepository(
    session: Session,
    private val preferences: Lazy<SharedPreferences>,
    private val storageDispatcher: CoroutineDispatcher
) {

    init {
        session.addListener(object : Session.SessionListener {
            override fun onNewSession() {
                synchronized(counts) { counts.clear() }
            }
        })
    }

    /**
     * In-memory counts are reset by the session listener and by resetAllCounts, and are never
     * written to preferences.
     */
    private val counts = hashMapOf<String, Int>()

    fun recordRequest(permission: PermissionRequestParams) {
        synchronized(counts) {
            // getOrPut stores 0 for a new key and the next line overwrites it, so the first call
            // leaves 1 and a third call leaves 3.
            counts.getOrPut(permission.manifestPermission) { 0 }.let {
                counts[permission.manifestPermission] = it + 1
            }
        }
    }

    suspend fun setSystemPermissionGranted(
        permission: PermissionRequestParams, granted: Boolean
    ): Unit = withContext(storageDispatcher) {
        // The core-ktx edit block applies by default, so the write is queued rather than committed
        // synchronously.
        preferences.get().edit {
            putBoolean(permission.grantedKey(), granted)
        }
    }

    suspend fun getSystemPermissionRequestCount(
        permission: PermissionRequestParams
    ): Int = withContext(storageDispatcher) {
        // Returns 0 when no count was ever stored.
        return@withContext preferences.get().getInt(permission.requestCountKey(), 0)
    }

    /**
     * Reads the stored count, defaulting to 0, and writes it plus one, so 2 becomes 3; apply
     * stores the change asynchronously.
     */
    suspend fun increaseSystemPermissionRequestCount(permission: PermissionRequestParams) {
        val key = permission.requestCountKey()
        withContext(storageDispatcher) {
            val prefs = preferences.get()
            val current = prefs.getInt(key, 0)

            prefs.edit().putInt(key, current + 1).apply()
        }
    }

    suspend fun isSystemPermissionGranted(
        permission: PermissionRequestParams
    ): Boolean = withContext(storageDispatcher) {
        // Returns false when no flag was ever stored.
        return@withContext preferences.get().getBoolean(permission.grantedKey(), false)
    }

    /**
     * Clears both the in-memory and the persisted count for one permission; the granted flag is
     * left as it is.
     */
    suspend fun resetAllCounts(permission: PermissionRequestParams): Unit = withContext(storageDispatcher) {
        synchronized(counts) { counts.remove(permission.manifestPermission) }
        preferences.get().edit {
            remove(permission.requestCountKey())
        }
    }
}
