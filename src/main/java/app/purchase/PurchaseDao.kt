/*
 * Declares suspend data-access operations for stored Purchase records: lookups by id, token,
 * product and state, plus inserts, updates and deletion. Every member is abstract, so a subclass
 * must supply each query.
 */
package app.purchase

import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl

abstract class PurchaseDao {

    abstract suspend fun getAll(): List<Purchase>

    /**
     * The nullable result allows for an id with no matching record.
     */
    abstract suspend fun getById(id: Long): Purchase?

    abstract suspend fun getByProductIdAndToken(productId: String, token: String): Purchase?

    abstract suspend fun getByTokenAndState(token: String, state: PurchaseState): Purchase?

    abstract suspend fun insertAll(purchases: List<Purchase>)

    abstract suspend fun insert(purchase: Purchase): Long

    abstract suspend fun update(purchase: Purchase)

    abstract suspend fun deleteById(id: Long)

    abstract suspend fun getByToken(token: String): Purchase?

    abstract suspend fun existsWithVerificationState(verificationState: VerificationState): Boolean

    /**
     * Each of the three targeted updates takes the record id and returns an Int from the
     * implementation.
     */
    abstract suspend fun updateState(id: Long, state: PurchaseState): Int

    abstract suspend fun updateVerificationState(id: Long, state: VerificationState): Int

    abstract suspend fun updateVerification(
        id: Long,
        state: VerificationState,
        data: PurchaseVerificationDataImpl
    ): Int
}
