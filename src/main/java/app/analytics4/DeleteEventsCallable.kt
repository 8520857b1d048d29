/*
 * Deletes stored analytics events by sequence number in a single write transaction, using a
 * statement built with one placeholder per requested number.
 */
package app.analytics4

import androidx.room.util.StringUtil
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao_Impl
import java.util.concurrent.Callable

internal class DeleteEventsCallable(
    private val dao: O7AnalyticsEventsDao_Impl,
    private val seqNums: List<Int>,
) : Callable<Unit> {
    override fun call() {
        val sql = buildString {
            append("DELETE FROM o7_analytics_events WHERE seqNum in (")
            // The placeholder count matches seqNums.size, so three numbers give "in (?,?,?)".
            StringUtil.appendPlaceholders(this, seqNums.size)
            append(")")
        }
        val database = dao.database
        // These checks throw if called on the main thread or inside a suspending Room transaction,
        // so this must run on a background thread.
        database.assertNotMainThread()
        database.assertNotSuspendingTransaction()
        val statement = database.openHelper.writableDatabase.compileStatement(sql)
        // SQLite bind positions start at 1, so the first seqNum binds to the first placeholder.
        var index = 1
        for (seqNum in seqNums) {
            statement.bindLong(index, seqNum.toLong())
            index++
        }
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
