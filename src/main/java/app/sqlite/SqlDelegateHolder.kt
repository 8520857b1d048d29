package app.sqlite

import androidx.room.RoomDatabase

/**
 * Holds the sql delegate data (Room's query-interceptor database; the tree keeps only its fields, and
 * Room builds its own)
 */
abstract class SqlDelegateHolder 
    : androidx.sqlite.db.SupportSQLiteDatabase{
    // Must be assigned before use. Reading it earlier throws UninitializedPropertyAccessException.
    lateinit var delegate: RoomDatabase.QueryCallback
}
