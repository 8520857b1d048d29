package db.statement

import android.database.sqlite.SQLiteProgram

/**
 * Base of a statement wrapper: holds the platform program that the wrapper hands its calls to.
 */
open class DelegatingStatement(val program: SQLiteProgram)
