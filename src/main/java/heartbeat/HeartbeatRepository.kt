/*
 * Persists the ID of the last session that had a heartbeat sent, in lazily obtained
 * SharedPreferences read and written on the storage dispatcher.
 */
package heartbeat

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class HeartbeatRepository(
    val storageDispatcher: CoroutineDispatcher,
    val sharedPreferences: dagger.Lazy<SharedPreferences>
) {

    /**
     * -1 marks no stored value, so any negative ID read back also comes out as null.
     */
    suspend fun getLastSessionId(): Long? = withContext(storageDispatcher) {
        sharedPreferences.get()
            .getLong(KEY_LAST_SESSION_ID, -1L)
            .takeIf { it > -1 }
    }

    suspend fun saveLastSessionId(sessionId: Long) {
        withContext(storageDispatcher) {
            sharedPreferences.get().edit { putLong(KEY_LAST_SESSION_ID, sessionId) }
        }
    }

    companion object {
        private const val KEY_LAST_SESSION_ID = "HeartbeatRepository.lastSessionId"
    }
}
