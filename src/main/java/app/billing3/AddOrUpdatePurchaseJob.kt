/*
 * Writes one in-app purchase into the local store, then announces the result. The lookup and the
 * write run together under the repository mutex, so no other holder of that mutex can interleave
 * between them. The update event is emitted only after the lock is released.
 */
package app.billing3

import com.ixtenix.felis.billing.api.InAppProduct
import billing.purchase.InAppPurchase
import kotlinx.coroutines.sync.withLock
import mapping.toPurchase

class AddOrUpdatePurchaseJob(
    private val repository: PurchaseRepositoryImpl,
    private val iabPurchase: InAppPurchase,
    private val productType: InAppProduct.InAppProductType,
    private val productId: String,
) {
    suspend operator fun invoke() {
        val purchases = repository.mutex.withLock {
            val storedPurchase = repository.queryPurchase(
                productId = iabPurchase.productId,
                token = iabPurchase.token,
                type = productType
            )
            val purchase = toPurchase(iabPurchase, productId, storedPurchase)
            repository.purchaseDao.get().let {
                if (storedPurchase != null) {
                    it.updatePurchase(purchase)
                    purchase
                } else {
                    val id = it.insertPurchase(purchase)
                    // The insert returns the new row id, which is copied in so listeners receive
                    // the stored id.
                    purchase.copy(id = id)
                }
            }
        }
        repository.emitPurchaseUpdate(purchases)
    }
}
