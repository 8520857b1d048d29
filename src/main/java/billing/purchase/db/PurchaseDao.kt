package billing.purchase.db

import android.database.Cursor
import android.os.CancellationSignal
import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import java.util.concurrent.Callable
import m6.f_2
import m6.u_2
import o6.a_2
import o6.b_2

/**
 * Enum columns prS and vS are stored and matched as ordinals, so reordering the ProcessorState or
 * VerificationState constants changes the meaning of rows already stored.
 */
class PurchaseDao(
    val db: BillingDatabase_Impl,
) : PurchaseVerificationDao() {
    /**
     * The adapters use these converters to write vD, and the reads below use them to read it back,
     * so serialize and deserialize must stay inverse to each other.
     */
    val converters = PurchaseVerificationJson()

    val __insertPurchaseAdapterOfPurchase =
        PurchaseInsertAdapter(this, db)

    val __insertPurchaseVerificationAdapterOfPurchaseVerification =
        PurchaseUpdateAdapter(this, db)

    override suspend fun deleteAll(): List<Purchase> {
        // In every call like this the first argument equals the number of ? placeholders in the
        // SQL, here 0.
        val params = u_2.a(0, "SELECT * FROM purchases")
        val signal = CancellationSignal()
        return f_2.a(db, signal, AllPurchasesQuery(this, params))
    }

    val __deleteAllStatement: DeleteAllStatement =
        DeleteAllStatement(db)

    override suspend fun deleteById(id: Long) {
        f_2.b(db, DeleteByIdCallable(this, id))
    }

    override suspend fun deleteByIds(ids: ArrayList<Long>) {
        f_2.b(db, DeleteByIdsCallable(this, ids))
    }

    override suspend fun findPurchaseById(purchaseId: Long): Purchase? {
        // Placeholder positions count from 1.
        val params = u_2.a(1, "SELECT * FROM purchases WHERE id = ?")
        params.y(1, purchaseId)
        val signal = CancellationSignal()
        return f_2.a(db, signal, PurchaseByIdQuery(this, params))
    }

    override suspend fun findPurchaseByTokens(
        pId: String,
        t: String,
    ): Purchase? {
        // LIMIT 1 together with moveToFirst means only one row is read. If several rows share pId
        // and t, the query does not fix which one comes back.
        val params = u_2.a(2, "SELECT * FROM purchases WHERE pId = ? AND t = ? LIMIT 1")
        params.x(1, pId)
        params.x(2, t)
        val signal = CancellationSignal()
        val callable = Callable<Purchase?> {
            val cursor: Cursor = b_2.b(db, params, false)
            try {
                val idIndex = a_2.b(cursor, "id")
                val productIdIndex = a_2.b(cursor, "pId")
                val transactionIdIndex = a_2.b(cursor, "tId")
                val tokenIndex = a_2.b(cursor, "t")
                val payloadIndex = a_2.b(cursor, "p")
                val processorStateIndex = a_2.b(cursor, "prS")
                val verificationStateIndex = a_2.b(cursor, "vS")
                val verificationDataIndex = a_2.b(cursor, "vD")
                val isPendingIndex = a_2.b(cursor, "iP")
                val categoryIndex = a_2.b(cursor, "c")
                val productTypeIndex = a_2.b(cursor, "pT")
                // Stays null when the query returns no row.
                var result: Purchase? = null
                if (cursor.moveToFirst()) {
                    val id = cursor.getLong(idIndex)
                    val productId = cursor.getString(productIdIndex)
                    // Nullable columns are checked with isNull before reading. pId, t and the
                    // numeric columns are read without that check.
                    val transactionId = if (cursor.isNull(transactionIdIndex)) null else cursor.getString(transactionIdIndex)
                    val token = cursor.getString(tokenIndex)
                    val payload = if (cursor.isNull(payloadIndex)) null else cursor.getString(payloadIndex)
                    // The stored integers are turned back into enums here, matching the ordinals
                    // the adapters write.
                    val processorState = converters.toProcessorState(cursor.getInt(processorStateIndex))
                    val verificationState = converters.toVerificationState(cursor.getInt(verificationStateIndex))
                    val verificationData = converters.deserialize(
                        if (cursor.isNull(verificationDataIndex)) null else cursor.getString(verificationDataIndex)
                    )
                    // The adapters write iP as 1 or 0. Any nonzero value reads as pending.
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
        return f_2.a(db, signal, callable)
    }

    override suspend fun findPurchaseByToken(t: String): Purchase? {
        val params = u_2.a(1, "SELECT * FROM purchases WHERE pId = ? LIMIT 1")
        params.x(1, t)
        val signal = CancellationSignal()
        val callable = Callable<Purchase?> {
            val cursor: Cursor = b_2.b(db, params, false)
            try {
                val idIndex = a_2.b(cursor, "id")
                val productIdIndex = a_2.b(cursor, "pId")
                val transactionIdIndex = a_2.b(cursor, "tId")
                val tokenIndex = a_2.b(cursor, "t")
                val payloadIndex = a_2.b(cursor, "p")
                val processorStateIndex = a_2.b(cursor, "prS")
                val verificationStateIndex = a_2.b(cursor, "vS")
                val verificationDataIndex = a_2.b(cursor, "vD")
                val isPendingIndex = a_2.b(cursor, "iP")
                val categoryIndex = a_2.b(cursor, "c")
                val productTypeIndex = a_2.b(cursor, "pT")
                var result: Purchase? = null
                if (cursor.moveToFirst()) {
                    val id = cursor.getLong(idIndex)
                    val productId = cursor.getString(productIdIndex)
                    val transactionId = if (cursor.isNull(transactionIdIndex)) null else cursor.getString(transactionIdIndex)
                    val token = cursor.getString(tokenIndex)
                    val payload = if (cursor.isNull(payloadIndex)) null else cursor.getString(payloadIndex)
                    val processorState = converters.toProcessorState(cursor.getInt(processorStateIndex))
                    val verificationState = converters.toVerificationState(cursor.getInt(verificationStateIndex))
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
        return f_2.a(db, signal, callable)
    }

    override suspend fun updateProcessorStateByToken(
        productId: String,
        processorState: ProcessorState,
    ): Purchase? {
        // ORDER BY id DESC picks the matching row with the highest id. If ids 3 and 7 both match,
        // 7 is returned.
        val params = u_2.a(2, "SELECT * FROM purchases WHERE pId = ? AND prS = ? ORDER BY id DESC LIMIT 1")
        params.x(1, productId)
        // The binding is by ordinal, so a ProcessorState with ordinal 2 matches only rows whose
        // prS is 2.
        params.y(2, processorState.ordinal.toLong())
        val signal = CancellationSignal()
        return f_2.a(db, signal, PurchaseByProcessorStateQuery(this, params))
    }

    override suspend fun getPurchasesByState(vS: VerificationState): Boolean {
        // EXISTS yields 1 when at least one row has this state and 0 otherwise, including when the
        // table is empty.
        val params = u_2.a(1, "SELECT EXISTS(SELECT id FROM purchases WHERE vS = ?)")
        // The binding is by ordinal, so it must match the ordinal the adapters wrote for vS.
        params.y(1, vS.ordinal.toLong())
        val signal = CancellationSignal()
        return f_2.a(db, signal, VerificationStateExistsQuery(this, params))
    }

    override suspend fun insertPurchase(purchase: Purchase) {
        f_2.b(db, InsertPurchaseCallable(this, purchase))
    }

    override suspend fun updatePurchase(purchase: Purchase) {
        f_2.b(db, UpdatePurchaseCallable(this, purchase))
    }

    override suspend fun updateProcessorStateById(
        id: Long,
        processorState: ProcessorState,
    ) {
        f_2.b(db, UpdateProcessorStateCallable(this, processorState, id))
    }

    val __updateProcessorStateStatement: UpdateProcessorStateStatement =
        UpdateProcessorStateStatement(db)

    override suspend fun insertVerificationData(
        id: Long,
        vS: VerificationState,
        vD: PurchaseVerificationDataImpl?,
    ) {
        f_2.b(db, InsertVerificationDataCallable(this, vS, vD, id))
    }

    val __updateVerificationStatement: UpdateVerificationStatement =
        UpdateVerificationStatement(db)

    override suspend fun updateVerificationState(rowId: Long, vS: VerificationState) {
        f_2.b(db, UpdateVerificationStateCallable(this, vS, rowId))
    }

    val __updateVerificationStateStatement: UpdateVerificationStateStatement =
        UpdateVerificationStateStatement(db)

    val __updateStatusStatement: UpdateStatusStatement =
        UpdateStatusStatement(db)
}
