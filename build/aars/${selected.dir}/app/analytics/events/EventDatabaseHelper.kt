package app.analytics.events

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal class EventDatabaseHelper(val context: Context) : SQLiteOpenHelper(
    context,
    DATABASE_NAME,
    null,
    DATABASE_VERSION
) {
    fun readEvents(): ArrayList<LegacyEvent> {
        val results = ArrayList<LegacyEvent>()
        // Ordering by seqnum keeps the events in their original order; an empty table gives an
        // empty list.
        val cursor = this.readableDatabase.query(
            "event",
            arrayOf("seqnum", "data"),
            null,
            null,
            null,
            null,
            "seqnum ASC",
            null
        )

        // use closes the cursor even when a read throws.
        cursor.use { cursor ->
            val seqnumColumn = cursor.getColumnIndexOrThrow("seqnum")
            val dataColumn = cursor.getColumnIndexOrThrow("data")

            while (cursor.moveToNext()) {
                results += LegacyEvent(
                    sequenceNumber = cursor.getLong(seqnumColumn),
                    data = cursor.getString(dataColumn)
                )
            }
        }
        return results
    }

    /**
     * No schema is created or upgraded here; only an existing event table is read.
     */
    override fun onCreate(database: SQLiteDatabase) {}
    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        private const val DATABASE_NAME = "bqevent.db"
        private const val DATABASE_VERSION = 1
    }
}
