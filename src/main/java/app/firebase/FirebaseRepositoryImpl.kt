package app.firebase

import android.content.SharedPreferences
import androidx.core.content.edit
import app.di.LazyProvider

class FirebaseRepositoryImpl(
    private val sharedPreferences: LazyProvider<SharedPreferences>
) :
    FirebaseRepository {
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
}
