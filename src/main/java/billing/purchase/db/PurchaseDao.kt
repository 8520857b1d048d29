/*
 * Reads and writes rows of the purchases table through Room. Each suspend method either builds its
 * SQL with bound arguments or picks a callable, then hands it to CoroutinesRoom.execute. Reads
 * pass false and a CancellationSignal so the query stops when the coroutine is cancelled; writes
 * pass true. The adapters and statement fields are created once with the DAO and shared by its
 * writes, and both adapters call back into this DAO's converters to turn verification data into
 * text. Enum states are stored as their ordinal integers.
 */
package billing.purchase.db

import android.database.Cursor
import android.os.CancellationSignal
import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import java.util.concurrent.Callable
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

class PurchaseDao(
    val db: BillingDatabase_Impl,
) : app.purchase.PurchaseDao() {
    /**
     * Turns the vD column to and from verification data; the adapters reach it through their dao
     * reference each time they bind a row.
     */
    val converters = PurchaseVerificationJson()

    val __insertPurchaseAdapterOfPurchase =
        PurchaseInsertAdapter(this, db)

    /**
     * Holds a PurchaseUpdateAdapter, which rewrites every column of the row whose id matches the
     * given purchase.
     */
    val __insertPurchaseVerificationAdapterOfPurchaseVerification =
        PurchaseUpdateAdapter(this, db)

    override suspend fun getAll(): List<Purchase> {
        // The second argument of acquire must equal the number of ? placeholders, zero here; the
        // object comes from Room's query pool.
        val params = RoomSQLiteQuery.acquire("SELECT * FROM purchases", 0)
        // The signal lets Room cancel the running query when the calling coroutine is cancelled.
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(db, false, signal, AllPurchasesQuery(this, params))
    }

    val __deleteAllStatement: DeleteAllStatement =
        DeleteAllStatement(db)

    override suspend fun deleteById(id: Long) {
        // Every write in this DAO passes true, so it runs on Room's transaction dispatcher rather
        // than the query one.
        CoroutinesRoom.execute(db, true, DeleteByIdCallable(this, id))
    }

    suspend fun deleteByIds(ids: ArrayList<Long>) {
        CoroutinesRoom.execute(db, true, DeleteByIdsCallable(this, ids))
    }

    override suspend fun getById(id: Long): Purchase? {
        val params = RoomSQLiteQuery.acquire("SELECT * FROM purchases WHERE id = ?", 1)
        params.bindLong(1, id)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(db, false, signal, PurchaseByIdQuery(this, params))
    }

    override suspend fun getByProductIdAndToken(
        productId: String,
        token: String,
    ): Purchase? {
        // LIMIT 1 with no ORDER BY: if several rows share the product id and token, SQLite may
        // return any one of them.
        val params = RoomSQLiteQuery.acquire("SELECT * FROM purchases WHERE pId = ? AND t = ? LIMIT 1", 2)
        params.bindString(1, productId)
        params.bindString(2, token)
        val signal = CancellationSignal()
        // Maps at most the first row; cursor and query are released in finally, so the pooled
        // query goes back even if a column lookup throws.
        val callable = Callable<Purchase?> {
            val cursor: Cursor = query(db, params, false, null)
            try {
                // getColumnIndexOrThrow throws if the result has no such column, so a renamed
                // column fails here instead of reading wrong data.
                val idIndex = getColumnIndexOrThrow(cursor, "id")
                val productIdIndex = getColumnIndexOrThrow(cursor, "pId")
                val transactionIdIndex = getColumnIndexOrThrow(cursor, "tId")
                val tokenIndex = getColumnIndexOrThrow(cursor, "t")
                val payloadIndex = getColumnIndexOrThrow(cursor, "p")
                val processorStateIndex = getColumnIndexOrThrow(cursor, "prS")
                val verificationStateIndex = getColumnIndexOrThrow(cursor, "vS")
                val verificationDataIndex = getColumnIndexOrThrow(cursor, "vD")
                val isPendingIndex = getColumnIndexOrThrow(cursor, "iP")
                val categoryIndex = getColumnIndexOrThrow(cursor, "c")
                val productTypeIndex = getColumnIndexOrThrow(cursor, "pT")
                var result: Purchase? = null
                // moveToFirst is false on an empty result, leaving result null, which is what the
                // caller gets when nothing matches.
                if (cursor.moveToFirst()) {
                    val id = cursor.getLong(idIndex)
                    // pId and t are read without a null check, while tId, p, vD, c and pT are
                    // checked first because Purchase accepts null for them.
                    val productId = cursor.getString(productIdIndex)
                    val transactionId = if (cursor.isNull(transactionIdIndex)) null else cursor.getString(transactionIdIndex)
                    val token = cursor.getString(tokenIndex)
                    val payload = if (cursor.isNull(payloadIndex)) null else cursor.getString(payloadIndex)
                    // States are stored as enum ordinals, so reordering the enum constants changes
                    // which state an existing row maps to.
                    val processorState = PurchaseVerificationJson.processorStateFromOrdinal(cursor.getInt(processorStateIndex))
                    val verificationState = PurchaseVerificationJson.verificationStateFromOrdinal(cursor.getInt(verificationStateIndex))
                    // The raw string, or null for a NULL column, goes to the converter, which
                    // decides what null becomes.
                    val verificationData = converters.deserialize(
                        if (cursor.isNull(verificationDataIndex)) null else cursor.getString(verificationDataIndex)
                    )
                    // 0 reads as false and any other value, such as the 1 the adapters write,
                    // reads as true.
                    val isPending = cursor.getInt(isPendingIndex) != 0
                    val category = if (cursor.isNull(categoryIndex)) null else cursor.getString(categoryIndex)
                    val productType = if (cursor.isNull(productTypeIndex)) null else cursor.getString(productTypeIndex)
                    result = Purchase(
                        id,
                        productId,
                        transactionId,
                        token,
                        payload,
                        processorState,
                        verificationState,
                        verificationData,
                        isPending,
                        category,
                        productType,
                    )
                }
                result
            } finally {
                cursor.close()
                params.release()
            }
        }
        return CoroutinesRoom.execute(db, false, signal, callable)
    }

    override suspend fun getByToken(token: String): Purchase? {
        val params = RoomSQLiteQuery.acquire("SELECT * FROM purchases WHERE pId = ? LIMIT 1", 1)
        params.bindString(1, token)
        val signal = CancellationSignal()
        // Same mapping as getByProductIdAndToken: at most one row becomes a Purchase, null when
        // none matches, with cursor and query released in finally.
        val callable = Callable<Purchase?> {
            val cursor: Cursor = query(db, params, false, null)
            try {
                val idIndex = getColumnIndexOrThrow(cursor, "id")
                val productIdIndex = getColumnIndexOrThrow(cursor, "pId")
                val transactionIdIndex = getColumnIndexOrThrow(cursor, "tId")
                val tokenIndex = getColumnIndexOrThrow(cursor, "t")
                val payloadIndex = getColumnIndexOrThrow(cursor, "p")
                val processorStateIndex = getColumnIndexOrThrow(cursor, "prS")
                val verificationStateIndex = getColumnIndexOrThrow(cursor, "vS")
                val verificationDataIndex = getColumnIndexOrThrow(cursor, "vD")
                val isPendingIndex = getColumnIndexOrThrow(cursor, "iP")
                val categoryIndex = getColumnIndexOrThrow(cursor, "c")
                val productTypeIndex = getColumnIndexOrThrow(cursor, "pT")
                var result: Purchase? = null
                if (cursor.moveToFirst()) {
                    val id = cursor.getLong(idIndex)
                    val productId = cursor.getString(productIdIndex)
                    val transactionId = if (cursor.isNull(transactionIdIndex)) null else cursor.getString(transactionIdIndex)
                    val token = cursor.getString(tokenIndex)
                    val payload = if (cursor.isNull(payloadIndex)) null else cursor.getString(payloadIndex)
                    val processorState = PurchaseVerificationJson.processorStateFromOrdinal(cursor.getInt(processorStateIndex))
                    val verificationState = PurchaseVerificationJson.verificationStateFromOrdinal(cursor.getInt(verificationStateIndex))
                    val verificationData = converters.deserialize(
                        if (cursor.isNull(verificationDataIndex)) null else cursor.getString(verificationDataIndex)
                    )
                    val isPending = cursor.getInt(isPendingIndex) != 0
                    val category = if (cursor.isNull(categoryIndex)) null else cursor.getString(categoryIndex)
                    val productType = if (cursor.isNull(productTypeIndex)) null else cursor.getString(productTypeIndex)
                    result = Purchase(
                        id,
                        productId,
                        transactionId,
                        token,
                        payload,
                        processorState,
                        verificationState,
                        verificationData,
                        isPending,
                        category,
                        productType,
                    )
                }
                result
            } finally {
                cursor.close()
                params.release()
            }
        }
        return CoroutinesRoom.execute(db, false, signal, callable)
    }

    override suspend fun getByTokenAndState(
        token: String,
        state: ProcessorState,
    ): Purchase? {
        val params = RoomSQLiteQuery.acquire("SELECT * FROM purchases WHERE pId = ? AND prS = ? ORDER BY id DESC LIMIT 1", 2)
        params.bindString(1, token)
        // The state is compared by ordinal, as prS is stored; ORDER BY id DESC makes the highest
        // id win, so matches with ids 3 and 7 return 7.
        params.bindLong(2, state.ordinal.toLong())
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(db, false, signal, PurchaseByProcessorStateQuery(this, params))
    }

    override suspend fun existsWithVerificationState(verificationState: VerificationState): Boolean {
        // EXISTS makes SQLite return one row holding 1 if any purchase has this vS value and 0
        // otherwise.
        val params = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM purchases WHERE vS = ?)", 1)
        params.bindLong(1, verificationState.ordinal.toLong())
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(db, false, signal, VerificationStateExistsQuery(this, params))
    }

    override suspend fun insert(purchase: Purchase): Long {
        return CoroutinesRoom.execute(db, true, InsertPurchaseCallable(this, purchase))
    }

    override suspend fun insertAll(purchases: List<Purchase>) {
        // The explicit transaction makes the list all-or-nothing: if any insert throws, for
        // example on an OR ABORT conflict, endTransaction runs without setTransactionSuccessful
        // and rows already inserted in this call are rolled back.
        CoroutinesRoom.execute(db, true, Callable {
            db.beginTransaction()
            try {
                __insertPurchaseAdapterOfPurchase.insert(purchases)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        })
    }

    override suspend fun update(purchase: Purchase) {
        CoroutinesRoom.execute(db, true, UpdatePurchaseCallable(this, purchase))
    }

    override suspend fun updateState(
        id: Long,
        state: ProcessorState,
    ): Int {
        return CoroutinesRoom.execute(db, true, UpdateProcessorStateCallable(this, state, id))
    }

    /**
     * Like the other statement fields, built once when the DAO is constructed and kept for its
     * whole life.
     */
    val __updateProcessorStateStatement: UpdateProcessorStateStatement =
        UpdateProcessorStateStatement(db)

    override suspend fun updateVerification(
        id: Long,
        state: VerificationState,
        data: PurchaseVerificationDataImpl,
    ): Int {
        return CoroutinesRoom.execute(db, true, InsertVerificationCallable(this, state, data, id))
    }

    val __updateVerificationStatement: UpdateVerificationStatement =
        UpdateVerificationStatement(db)

    override suspend fun updateVerificationState(id: Long, state: VerificationState): Int {
        return CoroutinesRoom.execute(db, true, UpdateVerificationStateCallable(this, state, id))
    }

    val __updateVerificationStateStatement: UpdateVerificationStateStatement =
        UpdateVerificationStateStatement(db)

    val __updateStatusStatement: UpdateStatusStatement =
        UpdateStatusStatement(db)
}
