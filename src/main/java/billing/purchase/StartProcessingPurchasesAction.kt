/*
 * Processes every stored purchase once, calling initPurchase on each before processing it. It then
 * keeps processing purchases emitted by the repository's flow, so invoke suspends for as long as
 * that flow stays active.
 */
package billing.purchase

import com.ixtenix.felis.billing.core.database.Purchase
import kotlinx.coroutines.flow.FlowCollector

internal class StartProcessingPurchasesAction(private val processor: PurchaseProcessor) {

    suspend fun invoke() {
        for (purchase in processor.purchaseRepository.getPurchases()) {
            processor.initPurchase(purchase)
            processor.processPurchase(purchase)
        }
        // Purchases that arrive through the flow are processed but never passed to initPurchase.
        processor.purchaseRepository.getPurchaseFlow().collect(PurchaseCollector(processor))
    }

    private class PurchaseCollector(private val processor: PurchaseProcessor) :
        FlowCollector<Purchase> {
        override suspend fun emit(purchase: Purchase) {
            processor.processPurchase(purchase)
        }
    }

}
