package app.db

import android.database.Cursor
import android.os.Build

private fun resolveColumnIndex(cursor: Cursor, columnName: String): Int {
    var columnIndex = cursor.getColumnIndex(columnName)
    if (columnIndex >= 0) {
        return columnIndex
    }

    // Falls back to a backtick-quoted name.
    columnIndex = cursor.getColumnIndex("`$columnName`")
    if (columnIndex >= 0) {
        return columnIndex
    }

    // Older platforms may report columns prefixed with their table name.
    if (Build.VERSION.SDK_INT <= 25 && columnName.isNotEmpty()) {
        val columnNames = cursor.columnNames
        val escapedColumnName = "$columnName`"

        // On API 25 and below, matches "t.id" or "`t.id`" for "id"; the length check requires at
        // least one character before the dot.
        for ((index, column) in columnNames.withIndex()) {
            if (column.length >= columnName.length + 2 &&
                (column.endsWith(".$columnName") || (column[0] == '`' && column.endsWith(".$escapedColumnName")))
            ) {
                return index
            }
        }
    }

    // -1 means no form of the name matched.
    return -1
}

fun findColumnIndex(cursor: Cursor, columnName: String): Int {
    return resolveColumnIndex(cursor, columnName)
}

fun getColumnIndexOrThrow(cursor: Cursor, columnName: String): Int {
    val columnIndex = findColumnIndex(cursor, columnName)
    if (columnIndex >= 0) {
        return columnIndex
    }

    // If listing the columns fails, "unknown" keeps the original error message intact.
    val availableColumns = try {
        cursor.columnNames.joinToString()
    } catch (exception: Exception) {
        "unknown"
    }

    throw IllegalArgumentException("column '$columnName' does not exist. Available columns: $availableColumns")
}
