/*
 * Moves the listed preference keys from an old SharedPreferences file to a new one. For each key
 * present in the old file, its declared type name picks the matching getter and putter, and the
 * key is then removed from the old file. Keys that are absent, or that declare an unlisted type,
 * are skipped.
 */
package compliance.prefs

import android.content.SharedPreferences
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SpecificSharedPreference
import java.util.ArrayList

object PreferenceMigrator {
    fun migratePreferences(
        prefsToMigrate: ArrayList<SpecificSharedPreference>,
        oldPrefs: SharedPreferences,
        newPrefs: SharedPreferences
    ) {
        val newEditor = newPrefs.edit()
        val oldEditor = oldPrefs.edit()

        // Types are matched by boxed class name, so entries must declare e.g. "java.lang.Integer"
        // or "java.lang.String", not "int".
        val integerTypeName = Int::class.javaObjectType.name
        for (currentPref in prefsToMigrate) {
            if (!oldPrefs.contains(currentPref.key)) continue

            when(currentPref.type) {
                // Defaults are not reached since contains was checked, but a stored value of
                // another type makes the getter throw ClassCastException.
                integerTypeName -> newEditor.putInt(currentPref.key, oldPrefs.getInt(currentPref.key, -1))
                String::class.java.name -> newEditor.putString(currentPref.key, oldPrefs.getString(currentPref.key, null))
                Float::class.javaObjectType.name -> newEditor.putFloat(currentPref.key, oldPrefs.getFloat(currentPref.key, -1f))
                Boolean::class.javaObjectType.name -> newEditor.putBoolean(currentPref.key, oldPrefs.getBoolean(currentPref.key, false))
                Long::class.javaObjectType.name -> newEditor.putLong(currentPref.key, oldPrefs.getLong(currentPref.key, -1L))
                // Any other type copies nothing, so the key stays in the old prefs.
                else -> continue
            }

            // Each key is committed as it goes: the removal is applied first, then the shared new
            // editor; apply updates memory at once and writes to disk in the background.
            oldEditor.remove(currentPref.key).apply()
            newEditor.apply()
        }
    }
}
