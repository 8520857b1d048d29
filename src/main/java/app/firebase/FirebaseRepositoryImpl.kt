package app.firebase

import android.content.SharedPreferences
import analytics.firebase.TrackerRepository
import androidx.core.content.edit
import dagger.Lazy

/**
 * The Firebase tracker's repository too: its tracker name is the stored app instance id, and
 * normalizeValue stores a new id and gives back the one it replaces ("" before the first).
 */
class FirebaseRepositoryImpl(
    private val sharedPreferences: Lazy<SharedPreferences>
) :
    FirebaseRepository, TrackerRepository {
    companion object {
        private const val FIREBASE_APP_INSTANCE_ID_KEY = "firebaseAppInstanceId"
    }

    /**
     * Null until an id has been stored.
     */
    override val appInstanceId: String?
        get() = sharedPreferences.get().getString(FIREBASE_APP_INSTANCE_ID_KEY, null)

    /**
     * Reads before writing so the previous id can be returned. A null newId removes the key.
     */
    override fun replaceAppInstanceId(newId: String?): String? {
        val oldId = appInstanceId

        sharedPreferences.get().edit { putString(FIREBASE_APP_INSTANCE_ID_KEY, newId) }

        return oldId
    }

    override fun getTrackerName(): String = appInstanceId.orEmpty()

    override fun normalizeValue(value: String): String = replaceAppInstanceId(value).orEmpty()
}
