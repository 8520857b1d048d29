/*
 * Pushes the held purchase into its owner's purchaseUpdateFlow on each emitPurchaseUpdate call.
 */
package billing3

import com.ixtenix.felis.billing.core.database.Purchase

class PurchaseUpdateEmitter(private val owner: PurchaseRepositoryImpl, private val purchase: Purchase) {

    suspend fun emitPurchaseUpdate() {
        owner.purchaseUpdateFlow.emit(purchase)
    }
}
