/*
 * Collects the repository's purchase updates for as long as the flow emits, and appends each
 * update whose state is Expired to the processor's shared purchases collection.
 */
package app.billing5

import billing.purchase.db.ProcessorState
import kotlinx.coroutines.flow.filter

class InitializeSuspend(
    private val processor: PurchaseProcessor
) {
    suspend operator fun invoke() {
        processor.purchaseRepository
            .getPurchaseUpdates()
            .filter { it.state == ProcessorState.Expired }
            .collect {
                // The collection belongs to the processor, so it is locked on its own monitor
                // while being changed.
                synchronized(processor.purchases) {
                    processor.purchases += it
                }
            }
    }
}
