/*
 * Turns a Purchase into the positional arguments of one INSERT into the purchases table. Room
 * prepares the SQL from createQuery once and calls bind for each entity, so a list passed to
 * insert is written row by row with the same statement.
 */
package billing.purchase.db

import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl
import com.ixtenix.felis.billing.core.database.Purchase
import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement

class PurchaseInsertAdapter(
    val dao: PurchaseDao,
    db: BillingDatabase_Impl
) : EntityInsertionAdapter<Purchase>(db) {
    /**
     * The placeholders follow the column list in order, so the columns and the binding positions
     * in bind must change together. nullif(?, 0) sends an id of 0 as NULL. OR ABORT makes a
     * constraint conflict fail this insert instead of replacing a row.
     */
    override fun createQuery(): String =
        """INSERT OR ABORT INTO ${'`'}purchases${'`'} (${'`'}id${'`'},${'`'}pId${'`'},${'`'}tId${'`'},${'`'}t${'`'},${'`'}p${'`'},${'`'}prS${'`'},${'`'}vS${'`'},${'`'}vD${'`'},${'`'}iP${'`'},${'`'}c${'`'},${'`'}pT${'`'}) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"""

    override fun bind(statement: SupportSQLiteStatement, entity: Purchase) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.productId)
        // Nullable fields are read into a local first so the null check and the bind see the same
        // value; null becomes SQL NULL.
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
        // Enums go in as ordinals, the form the DAO reads back with the FromOrdinal helpers.
        statement.bindLong(6, entity.processorState.ordinal.toLong())
        statement.bindLong(7, entity.verificationState.ordinal.toLong())
        // The converter's text is stored in vD; when it returns null the column is set to NULL.
        val _tmp = dao.converters.serialize(entity.verificationData)
        if (_tmp == null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, _tmp)
        }
        // true is stored as 1 and false as 0.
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
    }
}
