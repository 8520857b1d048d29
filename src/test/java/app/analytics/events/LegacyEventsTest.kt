/*
 * Tests moving the old SQLite event queue into the Room database. legacyQueue writes a version-1
 * file with an event table. openQueue builds the database with WiringProvider's callback, handing
 * it the legacy helper only if that file exists. The first DAO read opens the database and runs
 * the migration. Rows keep their sequence numbers, the old file is removed either way, and one bad
 * row leaves nothing migrated.
 */
package app.analytics.events

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.database.Migration1To2
import com.squareup.moshi.Moshi
import javax.inject.Provider
import json.JsonParserImplFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LegacyEventsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val legacyFile = context.getDatabasePath("bqevent.db")

    /**
     * Creates the table and inserts each row with bound arguments.
     */
    private fun legacyQueue(vararg rows: Pair<Long, String>) {
        legacyFile.parentFile!!.mkdirs()
        // use closes the database, so the file is complete before Room opens it.
        SQLiteDatabase.openOrCreateDatabase(legacyFile, null).use { db ->
            db.execSQL("CREATE TABLE event (seqnum INTEGER PRIMARY KEY, data TEXT)")
            rows.forEach { (seq, data) -> db.execSQL("INSERT INTO event (seqnum, data) VALUES (?, ?)", arrayOf(seq, data)) }
            db.version = 1
        }
    }

    // The first-party queue as the app graph opens it (ErrorLoggerFactory).
    private fun openQueue(): FelisDatabase {
        // Without a legacy file the callback gets null and has nothing to migrate.
        val legacyEvents = if (legacyFile.exists()) EventDatabaseHelper(context) else null
        val codec = JsonParserImplFactory(Provider { Moshi.Builder().build() })
        // allowMainThreadQueries lets the database be used from the test thread.
        return Room.databaseBuilder(context, FelisDatabase::class.java, "felis.db")
            .addMigrations(Migration1To2())
            .addCallback(WiringProvider(Provider<EventDatabaseHelper?> { legacyEvents }, Provider<app.net.JsonCodec> { codec.get() }).get())
            .allowMainThreadQueries()
            .build()
    }

    /**
     * Every event has the same body except its gid; its rts is the timestamp the first test
     * expects.
     */
    private fun event(gid: String) =
        """{"gid":"$gid","eid":"start","rts":1700000000000,"p1":"a","appVersion":"1.2","sid":42,"wifi":1,"rtzo":30,"oDE":true}"""

    @Test
    fun legacyEventsMoveIntoTheNewQueueUnderTheirSequenceNumbers() {
        // Sequence numbers 5 and 9 are not contiguous, so a kept gap shows they were copied rather
        // than renumbered.
        legacyQueue(5L to event("session"), 9L to event("game"))

        // A limit of 100 is above the row count, so every migrated event is read.
        val queued = runBlocking { openQueue().analyticsEventsDao().getEvents(100) }

        assertEquals(listOf(5 to "session", 9 to "game"), queued.map { it.seqNum to it.groupId })
        assertEquals(1700000000000L, queued[0].timestamp)
        assertEquals(false, queued[0].isPriority)
        assertFalse(legacyFile.exists())
    }

    @Test
    fun anEventThatDoesNotParseLeavesNothingHalfMigrated() {
        // Only the second row is broken, yet the valid first row must not arrive either.
        legacyQueue(5L to event("session"), 6L to "{not json")

        val queued = runBlocking { openQueue().analyticsEventsDao().getEvents(100) }

        assertEquals(emptyList<Any>(), queued)
        // The legacy file is deleted even though nothing was migrated.
        assertFalse(legacyFile.exists())
    }
}
