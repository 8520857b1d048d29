/*
 * Dagger factory that returns the private preferences file after bringing it up to the installed
 * version code. On a change, it passes the old and new codes to every injected Migration and then
 * stores the new code. Later get calls at the same version skip the migrations.
 */
package app.service

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.core.content.pm.PackageInfoCompat
import advertising.info.EnvironmentInfo
import app.util2.Migration

/**
 * Opens the "FelisCore" preferences and runs migrations whenever the app version code differs from the
 * stored value.
 */
class SharedPreferencesProvider(private val contextProvider: dagger.internal.InstanceFactory<*>,
                                private val environmentInfoProvider: EnvironmentInfoProvider,
                                private val migrationsProvider: javax.inject.Provider<*>) : dagger.internal.Factory<SharedPreferences> {

    override fun get(): SharedPreferences {
        val context = contextProvider.get() as Context
        val environmentInfo = environmentInfoProvider.get() as EnvironmentInfo
        // The provider is untyped, and the unchecked cast to Set<Migration> only fails when an
        // element is used.
        val migrations = migrationsProvider.get() as Set<Migration>

        val sp = context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)

        val currentVersion = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0))
        // -1 marks a missing stored code, so on a fresh install with version 42 each migration
        // receives lastVersion -1 and currentVersion 42.
        val lastVersion = sp.getLong("versionCode", -1)

        // Any difference triggers migrations, so a downgrade runs them as well as an upgrade.
        if (currentVersion != lastVersion) {
            for (migration in migrations) {
                migration.migrate(context, sp, lastVersion, currentVersion)
            }

            // The new code is written only after every migration returns; if one throws, nothing
            // is stored and the migrations run again on the next get.
            sp.edit {
                putLong("versionCode", currentVersion)
            }
        }

        return sp
    }
}
