/*
 * Checks the app's database path for bqevent.db on every get call, so injection receives null on
 * installs that lack that file.
 */
package app.database

import android.content.Context
import dagger.internal.Factory
import app.analytics.events.EventDatabaseHelper as LegacyDbCache
import javax.inject.Provider

// Returns the legacy cache only if the legacy database file exists.
internal class LegacyDbProvider(
    private val contextProvider: Provider<Context>,
) : Factory<LegacyDbCache?> {

    override fun get(): LegacyDbCache? {
        val context = contextProvider.get()
        DatabaseConstants.version
        StartupConstants.version
        // getDatabasePath only builds a path, and exists checks the disk.
        return if (context.getDatabasePath("bqevent.db").exists()) LegacyDbCache(context) else null
    }
}
