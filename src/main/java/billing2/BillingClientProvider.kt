/*
 * Provider that builds a BillingClientWrapper from the context and purchase-update handler
 * supplied by its providers, plus a new AppUtils.
 */
package billing2

import android.content.Context
import app.media.util.AppUtils
import app.billing2.BillingClientWrapper
import billing.PurchaseUpdateHandler

class BillingClientProvider(
    private val contextProvider: ContextProvider,
    private val purchaseUpdateHandlerProvider: mx.e_2<*>
) :
    mx.c_2<BillingClientWrapper> {

    override fun get(): BillingClientWrapper {
        val context = contextProvider.get() as Context
        // Both results are cast; a wrong type throws ClassCastException before the builder is
        // created.
        val purchaseUpdateHandler = purchaseUpdateHandlerProvider.get() as PurchaseUpdateHandler
        return BillingClientWrapper.Builder(context)
            .apply {
                this.purchaseUpdateHandler = purchaseUpdateHandler
                this.appUtils = AppUtils()
            }
            .build()
    }
}
