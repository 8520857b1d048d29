/*
 * Dagger factory that opens the private "FelisCore" preferences. When the stored version code
 * differs from the current one, it runs each injected Migration with the old and new codes, then
 * stores the new code. It returns the same preferences object either way.
 */
package app.injection

import android.content.Context
import android.content.SharedPreferences
import app.ads.EnvironmentInfo
import app.util2.Migration
import dagger.internal.Factory
import javax.inject.Provider

class SharedPreferencesProvider(
    private val contextProvider: Provider<Context>,
    private val environmentInfoProvider: Provider<EnvironmentInfo>,
    private val migrationsProvider: Provider<@JvmSuppressWildcards Set<Migration>>
) : Factory<@JvmSuppressWildcards SharedPreferences> {

    override fun get(): SharedPreferences {
        val context = contextProvider.get()
        val environmentInfo = environmentInfoProvider.get()
        val migrations = migrationsProvider.get()
        val sharedPreferences = context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)
        // The timestamp from EnvironmentInfo is used as the version code.
        val versionCode = environmentInfo.getTimestamp()
        // -1 stands for no stored code, as on a first run. For example, a stored -1 against a
        // current 42 runs every migration with (-1, 42).
        val previousVersionCode = sharedPreferences.getLong("versionCode", -1L)
        // Run migrations once whenever the app version changes
        if (versionCode != previousVersionCode) {
            for (migration in migrations) {
                migration.migrate(context, sharedPreferences, previousVersionCode, versionCode)
            }
            // apply updates memory at once and writes to disk in the background, so later reads in
            // this process already see the new code.
            val editor = sharedPreferences.edit()
            editor.putLong("versionCode", versionCode)
            editor.apply()
        }
        return sharedPreferences
    }
}
