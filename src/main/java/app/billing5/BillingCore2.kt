/*
 * Declares an abstract holder exposing a product-loading task and a purchase processor through a
 * static accessor.
 */
package app.billing5

import billing.purchase.LoadProductsTask
import billing.purchase.PurchaseProcessor

abstract class BillingCore2 {
    abstract fun getRemoteConfigSource(): LoadProductsTask

    abstract fun getBillingDataSource(): PurchaseProcessor

    companion object {
        private lateinit var instance: BillingCore2

        /**
         * Throws if read before instance is assigned.
         */
        fun getInstance() : BillingCore2 {
            return instance
        }

    }
}
