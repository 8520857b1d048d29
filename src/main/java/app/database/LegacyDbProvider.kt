package app.database

import android.content.Context
import iv.c_2
import provider.cache.LegacyDbCache
import xv.a_2

// Returns the legacy cache only if the legacy database file exists.
internal class LegacyDbProvider(
    private val contextProvider: a_2<Context>,
) : c_2<LegacyDbCache?> {

    override fun get(): LegacyDbCache? {
        val context = contextProvider.get()
        DatabaseConstants.version
        StartupConstants.version
        // Only the file's presence is checked; without "bqevent.db" the result is null and no
        // cache is opened.
        return if (context.getDatabasePath("bqevent.db").exists()) LegacyDbCache(context, null) else null
    }
}
