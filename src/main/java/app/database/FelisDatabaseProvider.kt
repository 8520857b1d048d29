/*
 * Dagger factory that gathers the context, the analytics upgrade and the injected migration set,
 * then builds the FelisDatabase named felis.db. The upgrade and the migration set both go into one
 * MigrationCallback before any migration is passed to the builder.
 */
package app.database

import android.content.Context
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabaseMigrations
import app.sqlite.p_2
import dagger.internal.Factory
import provider.cache.O7AnalyticsUpgrade
import javax.inject.Provider
import zv.n0_2

internal class FelisDatabaseProvider(
    private val contextProvider: Provider<Context>,
    private val upgradeProvider: Provider<O7AnalyticsUpgrade>,
    private val migrationsProvider: Provider<Set<@JvmSuppressWildcards g2.b_2>>,
) : Factory<FelisDatabase> {

    override fun get(): FelisDatabase {
        val context = contextProvider.get()
        val upgrade = upgradeProvider.get()
        val migrations = migrationsProvider.get()
        // Bare reads that force both constant objects to initialize before the builder is created.
        DatabaseConstants.version
        StartupConstants.version

        val builder = p_2.a(context, FelisDatabase::class.java, "felis.db")
        // The same migrations set reaches both the callback and the loop below, so each injected
        // migration is handed over twice.
        builder.d.add(MigrationCallback(upgrade, migrations))

        // Injected legacy migrations first, then the database's own migrations.
        for (migration in migrations) {
            builder.a(migration)
        }
        for (migration in n0_2.b(FelisDatabaseMigrations())) {
            builder.a(migration)
        }

        return builder.b()
    }
}
