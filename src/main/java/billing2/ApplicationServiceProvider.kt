/*
 * Provider whose get delegates to the purchase-callback provider held by the shared
 * BillingCoreModule instance; InstanceHolder keeps one provider.
 */
package billing2

import app.billing3.PurchaseCallback
import felis.billing.di.BillingCoreModule

class ApplicationServiceProvider: mx.c_2<PurchaseCallback> {

    override fun get(): PurchaseCallback {
        return BillingCoreModule.instance.purchaseCallbackProvider.get()
    }

    object InstanceHolder {
        @JvmField
        val instance = ApplicationServiceProvider()
    }

}
