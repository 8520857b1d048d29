/*
 * Implements the event queue with raw SQL on the writable database of the given Room database, and
 * wraps each call in a Room transaction through write. Rows are mapped by hand: toContentValues
 * builds inserts and Cursor.toEvent builds reads, both using the column names from the entity's
 * ColumnInfo annotations. seqNum is left out of inserts, so SQLite assigns it; it rises with each
 * insert, which makes ordering by it oldest first.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.room.withTransaction

/**
 * The DAO of [O7AnalyticsEventsDao] over the Room database's open helper; every call runs in a
 * transaction on Room's executor.
 */
class O7AnalyticsEventsDaoImpl(private val database: RoomDatabase) : O7AnalyticsEventsDao {

    override suspend fun insertEvent(event: O7AnalyticsEvent, insertOptimizeLimit: Int) = write {
        insert(TABLE, SQLiteDatabase.CONFLICT_NONE, event.toContentValues())
        // Keeps only the insertOptimizeLimit rows with the highest seqNum, including the one just
        // inserted. With a limit of 5000 and 5001 rows, the oldest row goes. A limit of 0 empties
        // the table, while a negative limit means no limit in SQLite and deletes nothing.
        execSQL(
            "DELETE FROM $TABLE WHERE seqNum NOT IN (SELECT seqNum FROM $TABLE ORDER BY seqNum DESC LIMIT ?)",
            arrayOf<Any>(insertOptimizeLimit)
        )
    }

    override suspend fun getEvents(limit: Int): List<O7AnalyticsEvent> = write {
        // List(cursor.count) steps the cursor forward once before mapping each row, so the rows
        // come out in ascending seqNum order.
        query("SELECT * FROM $TABLE ORDER BY seqNum ASC LIMIT ?", arrayOf<Any>(limit)).use { cursor ->
            List(cursor.count) { cursor.moveToNext(); cursor.toEvent() }
        }
    }

    override suspend fun deleteEvents(sequenceNumbers: List<Int>) = write {
        // Adds one placeholder per sequence number; for example [3, 7, 9] gives IN (?,?,?).
        val placeholders = sequenceNumbers.joinToString(",") { "?" }
        execSQL("DELETE FROM $TABLE WHERE seqNum IN ($placeholders)", sequenceNumbers.toTypedArray<Any>())
    }

    override suspend fun hasImmediateEvents(): Boolean = write {
        // The column name is in backticks because IMMEDIATE is an SQLite keyword. EXISTS yields 1
        // or 0, and the booleans are stored as 1 or 0 by toContentValues.
        query("SELECT EXISTS (SELECT * FROM $TABLE WHERE `immediate` == 1 LIMIT 1)").use {
            it.moveToFirst() && it.getInt(0) != 0
        }
    }

    override suspend fun countEvents(): Int = write {
        // COUNT(*) always returns one row; the 0 covers a cursor that has none.
        query("SELECT COUNT(*) FROM $TABLE").use { if (it.moveToFirst()) it.getInt(0) else 0 }
    }

    override suspend fun markAllImmediate() = write {
        execSQL("UPDATE $TABLE SET `immediate` = 1")
    }

    /**
     * withTransaction suspends until Room's transaction completes. The block runs on the same
     * writable database the transaction was opened on.
     */
    private suspend fun <R> write(block: androidx.sqlite.db.SupportSQLiteDatabase.() -> R): R =
        database.withTransaction { database.openHelper.writableDatabase.block() }

    private companion object {
        const val TABLE = "o7_analytics_events"

        fun O7AnalyticsEvent.toContentValues() = ContentValues().apply {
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
            // A null isOptional is stored as NULL, and toEvent turns it back into null. A stored
            // value that is not zero reads back as true.
            put("oDE", isOptional)
            put("immediate", isPriority)
        }

        fun Cursor.toEvent(): O7AnalyticsEvent {
            // Throws IllegalArgumentException if the column is missing from the result set.
            fun col(name: String) = getColumnIndexOrThrow(name)
            fun string(name: String) = col(name).let { if (isNull(it)) null else getString(it) }
            fun long(name: String) = col(name).let { if (isNull(it)) null else getLong(it) }
            return O7AnalyticsEvent(
                groupId = getString(col("gid")),
                eventId = getString(col("eid")),
                timestamp = long("rts"),
                p1 = string("p1"),
                p2 = string("p2"),
                p3 = long("p3"),
                p4 = long("p4"),
                p5 = string("p5"),
                data = string("data"),
                configId = string("reportingId"),
                value = long("res"),
                appVersion = getString(col("appVersion")),
                sessionId = getLong(col("sid")),
                extraValue = long("usid"),
                networkType = getInt(col("wifi")),
                apiLevel = getInt(col("rtzo")),
                isOptional = long("oDE")?.let { it != 0L },
                isPriority = getInt(col("immediate")) != 0,
                seqNum = getInt(col("seqNum"))
            )
        }
    }
}
