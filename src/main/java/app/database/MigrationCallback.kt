/*
 * Callback that runs the analytics upgrade on the database it receives, then applies each injected
 * legacy migration to that same database in set order.
 */
package app.database

import app.sqlite.q_2
import provider.cache.O7AnalyticsUpgrade

internal class MigrationCallback(
    private val upgrade: O7AnalyticsUpgrade,
    private val legacyMigrations: Set<@JvmSuppressWildcards g2.b_2>,
) : q_2.b_2() {

    override fun a(db: androidx.sqlite.db.SupportSQLiteDatabase) {
        upgrade.upgrade(db)
        for (migration in legacyMigrations) {
            migration.a(db)
        }
    }
}
