/*
 * Adds executeInsert and executeUpdateDelete to DelegatingStatement by forwarding them to the same
 * SQLiteStatement, which returns the new row id and the number of affected rows.
 */
package db.statement

import android.database.sqlite.SQLiteStatement
import sqlite.ExecutableStatement

class SqliteStatementWrapper(delegate: SQLiteStatement) : DelegatingStatement(delegate),
    ExecutableStatement {
    val statement: SQLiteStatement = delegate

    override fun executeInsert(): Long {
        return statement.executeInsert()
    }

    override fun executeUpdateDelete(): Int {
        return statement.executeUpdateDelete()
    }
}
