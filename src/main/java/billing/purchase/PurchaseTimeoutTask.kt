/*
 * A Runnable meant to be posted on a Handler. When it fires while its product is still the pending
 * purchase, it reports a timeout failure to BillingCore. cancelTimeout removes it from the handler
 * before it fires.
 */
package billing.purchase

import android.os.Handler
import com.ixtenix.felis.billing.core.BillingCore
import app.init.LoggerHolder
import app.billing.PurchaseFailReason as PurchaseResult
import app.billing5.PurchaseNotifier
import java.util.Objects

class PurchaseTimeoutTask(
    private val billing: BillingCore,
    private val purchaseNotifier: PurchaseNotifier,
    private val productId: String
) : Runnable {
    init {
        Objects.requireNonNull(LoggerHolder.logger)
    }

    fun cancelTimeout(handler: Handler, productId: String?) {
        // A null productId always cancels; a non-null id that differs leaves this timeout posted.
        if (productId != null && this.productId != productId) {
            return
        }

        Objects.requireNonNull(LoggerHolder.logger)
        handler.removeCallbacks(this)
    }

    override fun run() {
        // Does nothing if the pending purchase has since changed or been cleared.
        if (purchaseNotifier.pendingPurchase != productId) {
            return
        }

        val result = PurchaseResult.Failure(Exception("timeout while waiting for result"))
        billing.onPurchaseError(result)
    }
}
