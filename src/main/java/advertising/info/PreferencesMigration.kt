/*
 * Moves the uid and app token from the old app preferences into the new preferences, but only when
 * the previous version is -1, then removes both keys from the old store.
 */
package advertising.info

import android.content.Context
import android.content.SharedPreferences
import app.util4.LegacyMigrator
import felis.compat.appPreferences

class PreferencesMigration : LegacyMigrator {

    override fun migrate(context: Context, newPreferences: SharedPreferences, previousVersion: Long) {
        // Any other previousVersion leaves both stores untouched.
        if (previousVersion == -1L) {
            val oldPrefs = context.appPreferences
            // 1. ObbeTor
            // 2. EnvironmentInfo
            val prevUid = oldPrefs.getString("PreferencesObbeTor.uid", null)
            val prevAppToken = oldPrefs.getString("o7appToken", null)

            val newPrefsEdit = newPreferences.edit()

            if (prevUid != null) {
                newPrefsEdit.putString("PreferencesObbeTor.uid", prevUid)
            }
            if (prevAppToken != null) {
                // The token is stored under a new key name, while the uid keeps its old key.
                newPrefsEdit.putString("EnvironmentInfo.appToken", prevAppToken)
            }
            newPrefsEdit.apply()

            // Removal runs even when a value was absent; apply() writes asynchronously.
            val oldPrefsEdit = oldPrefs.edit()
            oldPrefsEdit.remove("PreferencesObbeTor.uid")
            oldPrefsEdit.remove("o7appToken")
            oldPrefsEdit.apply()
        }
    }
}
