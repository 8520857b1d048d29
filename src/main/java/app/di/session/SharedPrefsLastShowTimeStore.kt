/*
 * Persists the last ad show time as a Long in SharedPreferences, fetching the preferences from the
 * provider on each save.
 */
package app.di.session

import android.content.SharedPreferences
import androidx.core.content.edit
import inject.Provider2

class SharedPrefsLastShowTimeStore(
    private val preferences: Provider2<SharedPreferences>
) : LastShowTimeStore {

    companion object {
        private const val KEY_LAST_SHOW_TIME = "ZenmeVia.lastShowTime"
    }

    override fun saveLastShowTime(
        time: Long
    ) {
        // The KTX edit block applies the change asynchronously, since commit defaults to false.
        preferences.get().edit {
            putLong(KEY_LAST_SHOW_TIME, time)
        }
    }
}
