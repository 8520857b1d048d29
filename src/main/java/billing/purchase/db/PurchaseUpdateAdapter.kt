/*
 * Binds a Purchase into Room's UPDATE statement for the purchases table, rewriting all eleven
 * columns of the row whose id matches. Positions 1 to 11 are bound the same way as in
 * PurchaseInsertAdapter, so a column added to one adapter must be added to the other and to the
 * DAO's read mapping.
 */
package billing.purchase.db

import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl
import com.ixtenix.felis.billing.core.database.Purchase
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.sqlite.db.SupportSQLiteStatement

class PurchaseUpdateAdapter(
    val dao: PurchaseDao,
    db: BillingDatabase_Impl
) : EntityDeletionOrUpdateAdapter<Purchase>(db) {
    /**
     * id is both set and matched, and bind gives both the same value, so the key never changes; OR
     * ABORT makes a constraint conflict fail the statement and keeps the old row.
     */
    override fun createQuery(): String =
        """UPDATE OR ABORT ${'`'}purchases${'`'} SET ${'`'}id${'`'} = ?,${'`'}pId${'`'} = ?,${'`'}tId${'`'} = ?,${'`'}t${'`'} = ?,${'`'}p${'`'} = ?,${'`'}prS${'`'} = ?,${'`'}vS${'`'} = ?,${'`'}vD${'`'} = ?,${'`'}iP${'`'} = ?,${'`'}c${'`'} = ?,${'`'}pT${'`'} = ? WHERE ${'`'}id${'`'} = ?"""

    override fun bind(statement: SupportSQLiteStatement, entity: Purchase) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.productId)
        val transactionId = entity.transactionId
        if (transactionId == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, transactionId)
        }
        statement.bindString(4, entity.token)
        val payload = entity.payload
        if (payload == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, payload)
        }
        statement.bindLong(6, entity.processorState.ordinal.toLong())
        statement.bindLong(7, entity.verificationState.ordinal.toLong())
        // Same converter as the insert path, so the stored text reads back through the DAO's
        // deserialize.
        val _tmp = dao.converters.serialize(entity.verificationData)
        if (_tmp == null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, _tmp)
        }
        val _tmp_1 = if (entity.isPending) 1L else 0L
        statement.bindLong(9, _tmp_1)
        val category = entity.category
        if (category == null) {
            statement.bindNull(10)
        } else {
            statement.bindString(10, category)
        }
        val productType = entity.productType
        if (productType == null) {
            statement.bindNull(11)
        } else {
            statement.bindString(11, productType)
        }
        // The row to update is matched by its id
        statement.bindLong(12, entity.id)
    }
}
