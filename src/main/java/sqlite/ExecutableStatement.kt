package sqlite

/**
 * A compiled SQL statement that writes: an insert gives the new row id, an update or delete the rows changed.
 */
interface ExecutableStatement {
    fun executeInsert(): Long

    fun executeUpdateDelete(): Int
}
