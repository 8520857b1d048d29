package app.ads

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.compat.getAppPreferences
import app.init.LoggerHolder
import app.util2.Migration
import org.slf4j.MarkerFactory

/**
 * A migrator that carries the `uid` and `appToken` over from the old preferences to the new ones.
 */
class PreferencesMigrator : Migration {

    /**
     * Migrates data from the old preferences to the new preferences if the old version is -1.
     *
     * @param context The application context.
     * @param newPrefs The target preferences to migrate data to.
     * @param oldVersion The version of the old preferences.
     * @param newVersion The version of the new preferences.
     */
    override fun migrate(
        context: Context,
        newPrefs: SharedPreferences,
        oldVersion: Long,
        newVersion: Long
    ) {
        // Migration runs only when there is no previous version (-1). Every other upgrade leaves
        // both preference stores untouched.
        if (oldVersion == -1L) {
            val old = getAppPreferences(context)
            val editor = newPrefs.edit()
            
            // Migrate UID if present
            old.getString("PreferencesObbeTor.uid", null)?.let { uid ->
                // The logger and marker are looked up, but nothing is logged
                LoggerHolder.logger
                MarkerFactory.getMarker("UID")
                // The UID keeps its key name in the new store.
                editor.putString("PreferencesObbeTor.uid", uid)
            }
            
            // Migrate AppToken if present
            old.getString("o7appToken", null)?.let { appToken ->
                // The logger and marker are looked up, but nothing is logged
                LoggerHolder.logger
                MarkerFactory.getMarker("EnvironmentInfo")
                // The app token moves to a new key name. Readers of the new store must use
                // "EnvironmentInfo.appToken", not "o7appToken".
                editor.putString("EnvironmentInfo.appToken", appToken)
            }
            
            // The new values are applied before the old keys are removed. Removing keys that were
            // never present has no effect.
            editor.apply()

            // Clean up migrated data from the old preferences
            old.edit {
                remove("PreferencesObbeTor.uid")
                remove("o7appToken")
            }
        }
    }
}
