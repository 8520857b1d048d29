package app.sqlite

import androidx.room.RoomDatabase

/**
 * Holds the query data (Room's query-interceptor statement; the tree keeps only its fields, and Room
 * builds its own)
 */
abstract class SqlQuery 
    : androidx.sqlite.db.SupportSQLiteStatement {
    // All three must be set first. Reading any lateinit field unassigned throws.
    lateinit var sql: String
    lateinit var delegate: RoomDatabase.QueryCallback
    lateinit var bindArgs: List<Any>
}
