/*
 * Pushes one purchase into the repository's shared update flow; emit may suspend, depending on how
 * that flow is buffered.
 */
package app.billing3

import com.ixtenix.felis.billing.core.database.Purchase

class EmitPurchaseUpdateJob(
        private val repository: PurchaseRepositoryImpl,
        private val purchase: Purchase,
) {
    suspend operator fun invoke() {
        repository.purchaseUpdates.emit(purchase)
    }
}
