/*
 * Processes the stored purchases, then drains the purchases queued in memory, then handles each
 * update from the repository's stream. Because collect suspends for the stream's lifetime, run
 * returns only when that stream ends or the coroutine is cancelled.
 */
package app.billing5

import android.database.sqlite.SQLiteException

internal class PurchaseProcessingCoroutine(private val processor: PurchaseProcessor) {
    suspend fun run() {
        // Nothing is processed when the stored purchases cannot be read
        val purchases = try {
            processor.purchaseRepository.getAllPurchases()
        } catch (e: SQLiteException) {
            return
        }
        for (purchase in purchases) {
            processor.initPurchase(purchase)
            processor.processPurchase(purchase)
        }

        // Copying and clearing under one lock means each queued purchase is taken exactly once by
        // this drain.
        val localPurchases = synchronized(processor.purchases) {
            val result = ArrayList(processor.purchases)
            processor.purchases.clear()
            result
        }
        for (purchase in localPurchases) {
            processor.processPurchase(purchase)
        }
        processor.purchaseRepository.purchaseUpdates.collect { purchase ->
            processor.processPurchase(purchase)
        }
    }
}
