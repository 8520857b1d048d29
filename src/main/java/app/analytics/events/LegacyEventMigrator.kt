/*
 * Copies legacy events into the Room table when Room creates its database, then removes the legacy
 * file. Each payload is parsed from JSON, given its legacy sequence number, turned into column
 * values and inserted. Any failure deletes every row inserted so far and resets the table's
 * autoincrement counter. The legacy database is closed and deleted whether or not the copy
 * succeeded.
 */
package app.analytics.events

import app.net.JsonCodec
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent

internal class LegacyEventMigrator(
    private val database: EventDatabaseHelper?,
    private val jsonParser: dagger.Lazy<JsonCodec>,
) : RoomDatabase.Callback() {
    override fun onCreate(transaction: SupportSQLiteDatabase) {
        // Without a helper nothing is copied and no legacy file is deleted, because this return
        // skips the finally block's cleanup.
        if (database == null) {
            return
        }

        try {
            val gson = jsonParser.get()

            for (legacyEvent in database.readEvents()) {
                val parsed: O7AnalyticsEvent? = gson.fromJson(O7AnalyticsEvent::class.java, legacyEvent.data)
                // A null parse result becomes an exception so it takes the same cleanup path as
                // other failures.
                val event = parsed ?: throw Exception("Parsing event failed: ${legacyEvent.data}")

                // The legacy number, narrowed to Int, replaces the parsed one so the new rows keep
                // their original order.
                val args = event.copy(seqNum = legacyEvent.sequenceNumber.toInt()).toContentValues()
                transaction.insert(
                    "o7_analytics_events",
                    SQLiteDatabase.CONFLICT_ABORT,
                    args
                )
            }
        } catch (e: Exception) {
            // Clean migrated data
            transaction.delete(
                "o7_analytics_events",
                null,
                null
            )
            // Reset autoincrement in order to start from seqNum = 1
            transaction.delete(
                "SQLITE_SEQUENCE",
                "NAME=?",
                arrayOf("o7_analytics_events")
            )
        } finally {
            database.close()
            database.context.deleteDatabase("bqevent.db")
        }
    }

    companion object {
        /**
         * Maps each field to the Room table's column name, and migrated rows are never marked
         * immediate.
         */
        fun O7AnalyticsEvent.toContentValues(): ContentValues = ContentValues().apply {
            put("seqNum", seqNum)
            put("gid", groupId)
            put("eid", eventId)
            put("rts", timestamp)
            put("p1", p1)
            put("p2", p2)
            put("p3", p3)
            put("p4", p4)
            put("p5", p5)
            put("data", data)
            put("reportingId", configId)
            put("res", value)
            put("appVersion", appVersion)
            put("sid", sessionId)
            put("usid", extraValue)
            put("wifi", networkType)
            put("rtzo", apiLevel)
            put("oDE", isOptional)
            put("immediate", false)
        }
    }
}
