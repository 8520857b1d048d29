/*
 * Exercises the Room DAO behind the first-party analytics queue on a "felis.db" opened as the
 * app's provider opens it. The tests cover insertion order, the priority flag, batch reads and
 * deletes by sequence number, the limit applied on insert, and the 1 -> 2 migration's trimming of
 * a version 1 table. Each test goes through open() and the DAO alone.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.database.Migration1To2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsQueueTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // Opened the way the app's database provider builds it: "felis.db" with the 1 -> 2 migration.
    private fun open() = Room.databaseBuilder(context, FelisDatabase::class.java, "felis.db")
        .addMigrations(Migration1To2())
        .allowMainThreadQueries()
        .build()

    /**
     * Every field but the id and the priority flag is fixed, so events differ only by these;
     * seqNum is left for the database to assign.
     */
    private fun event(id: String, priority: Boolean = false) = O7AnalyticsEvent(
        groupId = "game", eventId = id, appVersion = "1.0", sessionId = 7, networkType = 1, apiLevel = 35,
        isPriority = priority
    )

    @Test
    fun eventsQueueOldestFirstAndLeaveOnceSent() = runBlocking {
        val dao = open().analyticsEventsDao()
        // The second argument is the queue limit applied on insert; 5000 is far above what this
        // test inserts.
        dao.insertEvent(event("a"), 5000)
        dao.insertEvent(event("b"), 5000)
        assertFalse(dao.hasImmediateEvents())
        dao.insertEvent(event("c", priority = true), 5000)

        assertEquals(3, dao.countEvents())
        assertTrue(dao.hasImmediateEvents())
        // A batch is the oldest events in insertion order, here a and b out of a, b, c.
        val batch = dao.getEvents(2)
        assertEquals(listOf("a", "b"), batch.map { it.eventId })
        // Only seqNum is filled in by the database; every other field round-trips unchanged.
        assertEquals(event("a").copy(seqNum = batch[0].seqNum), batch[0])

        // Deleting by the batch's sequence numbers removes exactly what was read, leaving c.
        dao.deleteEvents(batch.map { it.seqNum })
        assertEquals(listOf("c"), dao.getEvents(500).map { it.eventId })
    }

    @Test
    fun insertKeepsOnlyTheNewestEventsUpToTheLimit() = runBlocking {
        val dao = open().analyticsEventsDao()
        // With a limit of 3, inserting d drops the oldest event, a, leaving b, c and d.
        for (id in listOf("a", "b", "c", "d")) dao.insertEvent(event(id), 3)
        assertEquals(listOf("b", "c", "d"), dao.getEvents(10).map { it.eventId })
    }

    @Test
    fun upgradeFromVersion1KeepsNewest5000AndDropsOversizedData() {
        // A version 1 database as an older app left it.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("felis.db").apply { parentFile!!.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE `o7_analytics_events` (`seqNum` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gid` TEXT NOT NULL, `eid` TEXT NOT NULL, `rts` INTEGER, `p1` TEXT, `p2` TEXT, `p3` INTEGER, `p4` INTEGER, `p5` TEXT, `data` TEXT, `reportingId` TEXT, `res` INTEGER, `appVersion` TEXT NOT NULL, `sid` INTEGER NOT NULL, `usid` INTEGER, `wifi` INTEGER NOT NULL, `rtzo` INTEGER NOT NULL, `oDE` INTEGER, `immediate` INTEGER NOT NULL)")
            // All 5200 inserts go in one transaction so that building the old table stays quick.
            db.beginTransaction()
            for (i in 1..5200) {
                // Row 5100 carries 524289 characters, one more than 512 * 1024, as the oversized
                // row.
                val data = if (i == 5100) "x".repeat(524289) else "d$i"
                db.execSQL("INSERT INTO o7_analytics_events (gid, eid, data, appVersion, sid, wifi, rtzo, immediate) VALUES ('g', ?, ?, '1', 1, 1, 35, 0)", arrayOf<Any>("e$i", data))
            }
            db.setTransactionSuccessful()
            db.endTransaction()
            // Marking the file as version 1 makes Room run Migration1To2 when open() builds the
            // database.
            db.version = 1
        }

        // getEvents(-1) is expected here to return every row that survived the migration.
        val events = runBlocking { open().analyticsEventsDao().getEvents(-1) }
        // Keeping the newest 5000 leaves e201 to e5200; dropping the oversized e5100 from those
        // leaves 4999, starting at e201. Dropping it first would have kept e200 and left 5000.
        assertEquals(4999, events.size)
        assertEquals("e201", events.first().eventId)
        assertTrue(events.none { it.eventId == "e5100" })
    }
}
