/*
 * Under the repository mutex, asks the purchase DAO to set the BuyCompleted processor state for
 * the given product id, and returns the purchase that call yields, or null.
 */
package app.billing3

import com.ixtenix.felis.billing.core.database.Purchase
import billing.purchase.db.ProcessorState
import kotlinx.coroutines.sync.withLock

class GetLastCompletedPurchaseJob(
    private val repository: PurchaseRepositoryImpl,
    private val productId: String,
) {
    suspend operator fun invoke(): Purchase? {
        return repository.mutex.withLock {
            repository.purchaseDao.get().updateProcessorStateByToken(
                productId,
                ProcessorState.BuyCompleted
            )
        }
    }
}
