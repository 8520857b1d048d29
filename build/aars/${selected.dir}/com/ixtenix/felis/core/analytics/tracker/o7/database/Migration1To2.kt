package com.ixtenix.felis.core.analytics.tracker.o7.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration1To2 :
    Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Keeps only the 5000 rows with the highest seqNum. With 5200 rows, the 200 oldest are
        // deleted.
        db.execSQL(
                "DELETE FROM o7_analytics_events\n" +
                        "WHERE seqNum NOT IN\n" +
                        "(\n" +
                        "   SELECT seqNum FROM o7_analytics_events ORDER BY seqNum DESC" +

                        "   LIMIT 5000" +
                        "\n)"
            )

        // Removes events whose data is longer than 524288 characters (512 × 1024). Rows with null
        // data stay.
        db.execSQL(
            "DELETE FROM o7_analytics_events WHERE length(data) > 524288"
        )

    }
}
