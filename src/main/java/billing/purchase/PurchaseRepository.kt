package billing.purchase

import app.purchase.PurchaseDao
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import purchase.convert.mapToPurchase
import com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData

/**
 * The purchases stored in the billing database (BillingDatabase's DAO): the store's purchases are
 * saved here as Play reports them, and each row that changes is handed on through
 * [getPurchaseFlow], which PurchaseProcessor follows.
 */
class PurchaseRepository(private val dao: PurchaseDao) {

    private val updates = Channel<Purchase>(Channel.UNLIMITED)

    /**
     * Every stored purchase that was inserted, changed or expired, after it was stored; a change
     * made before the processor follows the flow waits for it.
     */
    fun getPurchaseFlow(): Flow<Purchase> = updates.receiveAsFlow()

    private fun emit(purchase: Purchase) {
        updates.trySend(purchase)
    }

    suspend fun getPurchases(): List<Purchase> = dao.getAll()

    /** The last stored purchase of [productId], null when none is stored. */
    suspend fun getPurchase(productId: String): Purchase? = dao.getByToken(productId)

    suspend fun findPurchase(productId: String): Purchase? = getPurchase(productId)

    /**
     * Stores a purchase the store reported: a consumable is matched by product and token (each buy
     * is a row of its own), other products by product. A new row or a changed one is handed on.
     */
    suspend fun savePurchase(purchase: InAppPurchase, type: InAppProduct.InAppProductType, payload: String?) {
        val stored = if (type == InAppProduct.InAppProductType.Consumable) {
            dao.getByProductIdAndToken(purchase.productId, purchase.token)
        } else {
            dao.getByToken(purchase.productId)
        }
        val updated = purchase.mapToPurchase(payload, stored).copy(productType = type.name)
        if (stored == null) {
            val id = dao.insert(updated)
            emit(updated.copy(id = id))
        } else if (updated != stored) {
            dao.update(updated)
            emit(updated)
        }
    }

    /**
     * Deletes the stored purchases that the store no longer holds (or whose product is not among
     * [products]) and hands each on as expired. A consumable already confirmed on the store is
     * kept: the store drops it once consumed.
     */
    suspend fun removeExpiredPurchases(products: List<InAppProduct>, held: List<InAppPurchase>) {
        for (purchase in dao.getAll()) {
            val product = products.find { it.id == purchase.productId }
            if (product?.type == InAppProduct.InAppProductType.Consumable &&
                purchase.processorState == PurchaseState.ConfirmedOnStore
            ) {
                continue
            }
            if (product == null || held.none { it.productId == purchase.productId }) {
                dao.deleteById(purchase.id)
                emit(purchase.copy(processorState = PurchaseState.Expired))
            }
        }
    }

    /** Deletes the stored purchases of [products] (BillingCore, after a purchase timed out). */
    suspend fun removePurchases(products: List<InAppProduct>) {
        for (purchase in dao.getAll()) {
            if (products.any { it.id == purchase.productId }) dao.deleteById(purchase.id)
        }
    }

    suspend fun updatePurchaseState(id: Long, state: PurchaseState) {
        if (dao.updateState(id, state) == 0) throw PurchaseNotUpdatedException()
        dao.getById(id)?.let { emit(it) }
    }

    suspend fun updatePurchaseVerification(id: Long, state: VerificationState) {
        if (dao.updateVerificationState(id, state) == 0) throw PurchaseNotUpdatedException()
        dao.getById(id)?.let { emit(it) }
    }

    suspend fun updatePurchaseVerification(id: Long, state: VerificationState, data: PurchaseVerificationData) {
        val stored = PurchaseVerificationDataImpl(data.isValid, data.purchasePrice)
        if (dao.updateVerification(id, state, stored) == 0) throw PurchaseNotUpdatedException()
        dao.getById(id)?.let { emit(it) }
    }

    suspend fun deletePurchase(id: Long) {
        dao.deleteById(id)
    }

    /** One message covers both a purchase that was not updated and one that does not exist. */
    class PurchaseNotUpdatedException : Exception("Purchase is not updated or does not exists")
}
