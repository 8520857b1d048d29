/*
 * Reads and writes an identifier in shared preferences, fetched through a provider on each access.
 */
package obbetor

import android.content.SharedPreferences
import javax.inject.Provider
import events.AnalyticsEvent
import app.factory.Analytics
import util.isNotNullOrBlank

class PreferencesObbeTor(
    private val preferences: Provider<SharedPreferences>,
    private val analytics: Analytics,
) {
    companion object {
        private const val PREF_KEY_UID = "PreferencesObbeTor.uid"
    }

    fun getUid(): String? {
        return preferences.get()
            .getString(PREF_KEY_UID, null)
            ?.takeIf {
                // A stored blank value is deleted from preferences and reported as migrated with
                // an empty reason. In that case getUid returns null, and later calls find no
                // entry.
                if (it.isNotNullOrBlank()) {
                    return@takeIf true
                } else {
                    preferences.get().edit().run {
                        remove(PREF_KEY_UID)
                        apply()
                    }
                    analytics.track(
                        AnalyticsEvent.LegacyUidMigrated(
                            reason = "",
                            uid = it
                        )
                    )
                    return@takeIf false
                }
            }
    }

    /**
     * Writes asynchronously with apply; passing null removes the key.
     */
    fun saveUid(uid: String?) {
        preferences.get().edit().run {
            putString(PREF_KEY_UID, uid)
            apply()
        }
    }
}
