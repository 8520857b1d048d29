package billing.purchase.db

import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl
import com.ixtenix.felis.billing.core.database.Purchase
import m6.i_2
import q6.f_2

class PurchaseUpdateAdapter(
    val dao: PurchaseDao,
    db: BillingDatabase_Impl
) : i_2(db) {
    /**
     * Every column, including id, is rewritten from the entity, and the twelfth placeholder
     * selects the row. If no row has entity.id, nothing changes.
     */
    override fun b(): String =
        """UPDATE OR ABORT ${'`'}purchases${'`'} SET ${'`'}id${'`'} = ?,${'`'}pId${'`'} = ?,${'`'}tId${'`'} = ?,${'`'}t${'`'} = ?,${'`'}p${'`'} = ?,${'`'}prS${'`'} = ?,${'`'}vS${'`'} = ?,${'`'}vD${'`'} = ?,${'`'}iP${'`'} = ?,${'`'}c${'`'} = ?,${'`'}pT${'`'} = ? WHERE ${'`'}id${'`'} = ?"""

    override fun d(statement: f_2, entity: Any) {
        entity as Purchase
        // id is set to the same value it is matched on at position 12, so the key stays the same.
        statement.y(1, entity.id)
        statement.x(2, entity.productId)
        val transactionId = entity.transactionId
        if (transactionId == null) {
            statement.Q(3)
        } else {
            statement.x(3, transactionId)
        }
        statement.x(4, entity.token)
        val payload = entity.payload
        if (payload == null) {
            statement.Q(5)
        } else {
            statement.x(5, payload)
        }
        // These are enum ordinals, kept in the same form the insert adapter writes and the DAO
        // queries match on.
        statement.y(6, entity.processorState.ordinal.toLong())
        statement.y(7, entity.verificationState.ordinal.toLong())
        // A null from serialize is bound as NULL, which clears any stored vD.
        val _tmp = dao.converters.serialize(entity.verificationData)
        if (_tmp == null) {
            statement.Q(8)
        } else {
            statement.x(8, _tmp)
        }
        // Stored as 1 or 0; reads treat any nonzero value as true.
        val _tmp_1 = if (entity.isPending) 1L else 0L
        statement.y(9, _tmp_1)
        val category = entity.category
        if (category == null) {
            statement.Q(10)
        } else {
            statement.x(10, category)
        }
        val productType = entity.productType
        if (productType == null) {
            statement.Q(11)
        } else {
            statement.x(11, productType)
        }
        // The row to update is matched by its id
        statement.y(12, entity.id)
    }
}
