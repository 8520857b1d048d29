/*
 * Defines the contract a billing backend fulfils: availability and readiness, loading store
 * products, running and consuming purchases, and reporting paid and ad-free status. Results arrive
 * through listener interfaces that callers add and remove rather than through return values,
 * except the Boolean from purchase.
 */
package com.ixtenix.felis.billing.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.billing.BillingPurchaseFlow
import app.billing.StoreProduct
import app.loading.Loader

@Suppress("TooManyFunctions")
interface Billing : Loader<Context> {

    interface ProductsListener {
        fun onProductsLoaded(products: List<StoreProduct>)
    }

    fun isAvailable(): Boolean
    fun isReady(): Boolean
    fun addProductsListener(listener: ProductsListener)
    fun removeProductsListener(listener: ProductsListener)
    fun loadProducts(products: List<InAppProduct>?)
    interface PurchaseListener {
        fun onPurchaseResult(billingPurchaseFlow: BillingPurchaseFlow)
    }

    fun addPurchaseListener(listener: PurchaseListener)
    fun removePurchaseListener(listener: PurchaseListener)
    fun purchase(
        activity: Activity,
        product: InAppProduct,
        offerToken: String? = null
    ): Boolean

    fun consume(product: InAppProduct)
    fun handleIntent(intent: Intent)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun isPaidUser(): Boolean
    fun isAdFree(): Boolean

    interface OnPaidUserChangedListener {
        /**
         * Both callbacks have empty default bodies, so a listener overrides only the change it
         * cares about.
         */
        fun onPaidUserChanged(paidUser: Boolean) {
        }

        fun onAdsFreeUserChanged(adsFreeUser: Boolean) {
        }
    }

    fun addOnPaidUserChangedListener(listener: OnPaidUserChangedListener)
    fun removeOnPaidUserChangedListener(listener: OnPaidUserChangedListener)
    fun isSubscriptionCenterAvailable(): Boolean
    fun openSubscriptionCenter(activity: Activity, subsSourceName: String? = null)
    fun showPaywall(activity: FragmentActivity)
}
