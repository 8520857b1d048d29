package app.analytics.events

import app.net.JsonCodec
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import m6.p_2
import r6.c_2

internal class LegacyEventMigrator(
    private val database: EventDatabaseHelper?,
    private val jsonParser: lx.a_2<JsonCodec>,
) : p_2.b_2() {
    /**
     * A null helper means there is no legacy database to migrate.
     */
    override fun a(transaction: c_2) {
        if (database == null) {
            return
        }

        // Any failure, including a null parse result, removes every row copied so far, so nothing
        // is half migrated.
        try {
            val gson = jsonParser.get()

            for (legacyEvent in database.readEvents()) {
                val event =
                    gson.fromJson(O7AnalyticsEvent::class.java, legacyEvent.data)
                        ?: throw Exception("Parsing event failed: ${legacyEvent.data}")

                // The legacy sequence number is kept, narrowed with toInt to its low 32 bits.
                event.seqNum = legacyEvent.sequenceNumber.toInt()
                val args = event.toContentValues()
                transaction.b.insertWithOnConflict(
                    "o7_analytics_events",
                    null,
                    args,
                    SQLiteDatabase.CONFLICT_ABORT
                )
            }
        } catch (e: Exception) {
            // Clean migrated data
            transaction.a(
                "o7_analytics_events",
                null,
                null
            )
            // Reset autoincrement in order to start from seqNum = 1
            transaction.a(
                "SQLITE_SEQUENCE",
                "NAME=?",
                arrayOf("o7_analytics_events")
            )
        } finally {
            // The legacy file is closed and deleted whether or not the copy succeeded, so
            // migration is attempted once.
            database.close()
            database.context.deleteDatabase("bqevent.db")
        }
    }

    companion object {
        fun O7AnalyticsEvent.toContentValues(): ContentValues = ContentValues().apply {
            put("seqNum", seqNum)
            put("gid", gid)
            put("eid", eid)
            put("rts", rts)
            put("p1", p1)
            put("p2", p2)
            put("p3", p3)
            put("p4", p4)
            put("p5", p5)
            put("data", data)
            put("reportingId", reportingId)
            put("res", res)
            put("appVersion", appVersion)
            put("sid", sid)
            put("usid", usid)
            put("wifi", wifi)
            put("rtzo", rtzo)
            put("oDE", oDE)
            // Migrated events are always stored as not immediate.
            put("immediate", false)
        }
    }
}
