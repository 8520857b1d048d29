/*
 * Moves listed preference keys from one SharedPreferences store to another. Each value is copied
 * under its declared type and then deleted from the source. Keys absent from the old store, or
 * declared with an unlisted type, are left alone.
 */
package app.eldania

import android.content.SharedPreferences
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SpecificSharedPreference

class SharedPreferenceMigrator {
    /**
     * An empty list does nothing beyond creating the two editors.
     */
    fun migrate(
        specificSharedPreferences: List<SpecificSharedPreference>,
        oldSharedPreferences: SharedPreferences,
        newSharedPreferences: SharedPreferences
    ) {
        // Both editors are created once and shared by every key in the loop.
        val newEditor = newSharedPreferences.edit()
        val oldEditor = oldSharedPreferences.edit()
        specificSharedPreferences.forEach { preference ->
            if (oldSharedPreferences.contains(preference.key)) {
                val type = preference.type
                // The declared type is matched by Java class name, e.g. "java.lang.Integer". A
                // name outside these five copies nothing and leaves the key in the old
                // preferences.
                when {
                    // The defaults are only fallbacks, since contains() was already checked. A
                    // stored value of a different type makes the getter throw ClassCastException.
                    type == Integer::class.java.name -> newEditor.putInt(
                        preference.key,
                        oldSharedPreferences.getInt(preference.key, -1),
                    )

                    type == String::class.java.name -> newEditor.putString(
                        preference.key,
                        oldSharedPreferences.getString(preference.key, null),
                    )

                    type == java.lang.Float::class.java.name -> newEditor.putFloat(
                        preference.key,
                        oldSharedPreferences.getFloat(preference.key, -1f),
                    )

                    type == java.lang.Boolean::class.java.name -> newEditor.putBoolean(
                        preference.key,
                        oldSharedPreferences.getBoolean(preference.key, false),
                    )

                    type == java.lang.Long::class.java.name -> newEditor.putLong(
                        preference.key,
                        oldSharedPreferences.getLong(preference.key, -1L),
                    )

                    else -> return@forEach
                }

                // The old key is removed only after one of the five puts ran, and that removal is
                // applied before the new editor's apply call.
                oldEditor.remove(preference.key).apply()

                newEditor.apply()
            }
        }
    }
}
