/*
 * A suspending wrapper that passes a purchase and its product to the processor's verification
 * scheduling and adds no logic of its own.
 */
package app.billing5

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase

class ScheduleVerificationSuspend(
    private val processor: PurchaseProcessor,
    private val purchase: Purchase,
    private val product: InAppProduct
) {
    suspend operator fun invoke() {
        processor.schedulePurchaseVerification(purchase, product)
    }
}
