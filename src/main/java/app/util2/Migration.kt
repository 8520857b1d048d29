package app.util2

import android.content.Context
import android.content.SharedPreferences

/**
 * One step of carrying preferences over when the app's version code changes; [oldVersion] is -1 on
 * the first run.
 */
interface Migration {
    fun migrate(context: Context, newPrefs: SharedPreferences, oldVersion: Long, newVersion: Long)
}
