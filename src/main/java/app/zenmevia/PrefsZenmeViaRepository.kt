/*
 * Persists the last show time as a long in shared preferences, fetching the preferences from the
 * lazy provider only when the property is read or written.
 */
package app.zenmevia

import android.content.SharedPreferences
import androidx.core.content.edit

/** Shared preference based implementation of [ZenmeViaRepository]. */
class PrefsZenmeViaRepository(
    private val prefsProvider: dagger.Lazy<SharedPreferences>
) : ZenmeViaRepository {

    /**
     * Access the shared preference instance lazily.
     */
    private inline val prefs get() = prefsProvider.get()

    /**
     * Reads 0 when nothing has been stored yet.
     */
    override var lastShowTime: Long
        get() = prefs.getLong(LAST_SHOWN_TIME_KEY, 0)
        set(value) {
            prefs.edit {
                putLong(LAST_SHOWN_TIME_KEY, value)
            }
        }

    companion object {
        private const val LAST_SHOWN_TIME_KEY = "ZenmeVia.lastShowTime"
    }
}
