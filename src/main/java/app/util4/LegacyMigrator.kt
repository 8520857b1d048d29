package app.util4

import android.content.Context
import android.content.SharedPreferences
import app.util2.Migration

/**
 * One step of carrying preferences over in its three-argument form ([migrationVersion] is the
 * previous version code, -1 on the first run); the preferences provider runs it as a [Migration].
 */
interface LegacyMigrator : Migration {
    fun migrate(context: Context, prefs: SharedPreferences, migrationVersion: Long)

    override fun migrate(context: Context, newPrefs: SharedPreferences, oldVersion: Long, newVersion: Long) =
        migrate(context, newPrefs, oldVersion)
}
