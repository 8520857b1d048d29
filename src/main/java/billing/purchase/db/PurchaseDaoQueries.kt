/*
 * Runs PurchaseDao's reads and writes on Room's runtime. Each query callable hands its
 * RoomSQLiteQuery to readQuery, which opens a cursor, maps it with readPurchases or a single-value
 * read, then closes the cursor and releases the query. Insert, update and delete callables run
 * their work inside inTransaction, so a failed write rolls back. The SharedSQLiteStatement
 * subclasses only supply SQL; the DAO acquires, binds and releases them.
 */
package billing.purchase.db

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import com.ixtenix.felis.billing.core.database.Purchase
import java.util.concurrent.Callable

// The queries and statements PurchaseDao runs, on Room's runtime (the forms Room generates for a
// DAO), over the columns of BillingDatabase_Impl's `purchases` table.

/** Reads every row of [cursor] as a purchase, in the column order the table declares. */
internal fun PurchaseDao.readPurchases(cursor: Cursor): List<Purchase> {
    // Indexes are found by column name once, before the loop; a missing column throws here instead
    // of reading the wrong field.
    val idIndex = getColumnIndexOrThrow(cursor, "id")
    val productIdIndex = getColumnIndexOrThrow(cursor, "pId")
    val transactionIdIndex = getColumnIndexOrThrow(cursor, "tId")
    val tokenIndex = getColumnIndexOrThrow(cursor, "t")
    val payloadIndex = getColumnIndexOrThrow(cursor, "p")
    // Both states are stored as integers and turned back into states by PurchaseVerificationJson.
    val processorStateIndex = getColumnIndexOrThrow(cursor, "prS")
    val verificationStateIndex = getColumnIndexOrThrow(cursor, "vS")
    val verificationDataIndex = getColumnIndexOrThrow(cursor, "vD")
    // Any nonzero value counts as pending.
    val isPendingIndex = getColumnIndexOrThrow(cursor, "iP")
    val categoryIndex = getColumnIndexOrThrow(cursor, "c")
    val productTypeIndex = getColumnIndexOrThrow(cursor, "pT")
    val result = ArrayList<Purchase>(cursor.count)
    while (cursor.moveToNext()) {
        // Arguments follow Purchase's constructor order; nullable columns are tested with isNull
        // first, while pId and t are read as they are.
        result += Purchase(
            cursor.getLong(idIndex),
            cursor.getString(productIdIndex),
            if (cursor.isNull(transactionIdIndex)) null else cursor.getString(transactionIdIndex),
            cursor.getString(tokenIndex),
            if (cursor.isNull(payloadIndex)) null else cursor.getString(payloadIndex),
            PurchaseVerificationJson.processorStateFromOrdinal(cursor.getInt(processorStateIndex)),
            PurchaseVerificationJson.verificationStateFromOrdinal(cursor.getInt(verificationStateIndex)),
            converters.deserialize(if (cursor.isNull(verificationDataIndex)) null else cursor.getString(verificationDataIndex)),
            cursor.getInt(isPendingIndex) != 0,
            if (cursor.isNull(categoryIndex)) null else cursor.getString(categoryIndex),
            if (cursor.isNull(productTypeIndex)) null else cursor.getString(productTypeIndex),
        )
    }
    return result
}

/** Runs [params] and reads its rows; the cursor is closed and the query given back either way. */
private fun <T> PurchaseDao.readQuery(params: RoomSQLiteQuery, read: (Cursor) -> T): T {
    // The cursor is not copied and no cancellation signal is passed.
    val cursor = query(db, params, false, null)
    try {
        return read(cursor)
    } finally {
        cursor.close()
        // Releasing hands the query back to Room, so a callable built on it must not be called
        // again after it returns.
        params.release()
    }
}

class AllPurchasesQuery(private val dao: PurchaseDao, private val params: RoomSQLiteQuery) : Callable<List<Purchase>> {
    override fun call(): List<Purchase> = dao.readQuery(params) { dao.readPurchases(it) }
}

class PurchaseByIdQuery(private val dao: PurchaseDao, private val params: RoomSQLiteQuery) : Callable<Purchase?> {
    /**
     * Only the first row is used; no row gives null.
     */
    override fun call(): Purchase? = dao.readQuery(params) { dao.readPurchases(it).firstOrNull() }
}

class PurchaseByProcessorStateQuery(private val dao: PurchaseDao, private val params: RoomSQLiteQuery) : Callable<Purchase?> {
    override fun call(): Purchase? = dao.readQuery(params) { dao.readPurchases(it).firstOrNull() }
}

class VerificationStateExistsQuery(private val dao: PurchaseDao, private val params: RoomSQLiteQuery) : Callable<Boolean> {
    /**
     * Reads the first column of the first row: no row or a zero gives false, any other value true.
     */
    override fun call(): Boolean = dao.readQuery(params) { it.moveToFirst() && it.getInt(0) != 0 }
}

/** Runs [block] in one transaction of [db]. */
private fun <T> inTransaction(db: RoomDatabase, block: () -> T): T {
    db.beginTransaction()
    // When block throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back; the exception still reaches the caller.
    try {
        val result = block()
        db.setTransactionSuccessful()
        return result
    } finally {
        db.endTransaction()
    }
}

class InsertPurchaseCallable(private val dao: PurchaseDao, private val purchase: Purchase) : Callable<Long> {
    /**
     * Gives back the new row's id.
     */
    override fun call(): Long = inTransaction(dao.db) { dao.__insertPurchaseAdapterOfPurchase.insertAndReturnId(purchase) }
}

class UpdatePurchaseCallable(private val dao: PurchaseDao, private val purchase: Purchase) : Callable<Int> {
    /**
     * Gives back how many rows the adapter changed.
     */
    override fun call(): Int = inTransaction(dao.db) { dao.__insertPurchaseVerificationAdapterOfPurchaseVerification.handle(purchase) }
}

class DeleteByIdCallable(private val dao: PurchaseDao, private val id: Long) : Callable<Int> {
    override fun call(): Int {
        // The statement is compiled and bound on each call, outside the transaction, and only
        // executed inside it; the result is the number of rows deleted, 0 when the id is absent.
        val statement = dao.db.compileStatement("DELETE FROM purchases WHERE id = ?")
        statement.bindLong(1, id)
        return inTransaction(dao.db) { statement.executeUpdateDelete() }
    }
}

class DeleteByIdsCallable(private val dao: PurchaseDao, private val ids: ArrayList<Long>) : Callable<Int> {
    override fun call(): Int {
        // One placeholder per id, then bound from index 1: three ids give id IN (?,?,?) bound at
        // 1, 2 and 3.
        val sql = newStringBuilder().append("DELETE FROM purchases WHERE id IN (")
        appendPlaceholders(sql, ids.size)
        sql.append(")")
        val statement = dao.db.compileStatement(sql.toString())
        ids.forEachIndexed { index, id -> statement.bindLong(index + 1, id) }
        return inTransaction(dao.db) { statement.executeUpdateDelete() }
    }
}

/**
 * Room reuses one compiled statement for each of these subclasses when it is free; callers bind
 * the ? values in the order they appear in the SQL.
 */
class DeleteAllStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun createQuery() = "DELETE FROM purchases"
}

class UpdateProcessorStateStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun createQuery() = "UPDATE purchases SET prS = ? WHERE id = ?"
}

class UpdateVerificationStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
    /**
     * Bound as vS, vD, then the row id.
     */
    override fun createQuery() = "UPDATE purchases SET vS = ?, vD = ? WHERE id = ?"
}

class UpdateVerificationStateStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun createQuery() = "UPDATE purchases SET vS = ? WHERE id = ?"
}

/** The pending flag of one purchase. */
class UpdateStatusStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
    override fun createQuery() = "UPDATE purchases SET iP = ? WHERE id = ?"
}
