/*
 * Holds a single Billing implementation found through ServiceLoader and forwards every Billing
 * call to it. Until load finds one, or when none is found, calls do nothing and queries return
 * false. Listeners added while there is no implementation are not kept, so callers should register
 * after load.
 */
package com.ixtenix.felis.billing.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import java.util.ServiceLoader

object BillingRegistry : Billing {
    private var delegate: Billing? = null

    /** The Billing that callers use: this registry, which forwards to the loaded implementation. */
    val billing: Billing get() = this

    /**
     * True only after load has found exactly one implementation.
     */
    override fun isAvailable(): Boolean {
        return delegate != null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        delegate?.onActivityResult(requestCode, resultCode, data)
    }

    override fun isPaidUser(): Boolean {
        return delegate?.isPaidUser() ?: false
    }

    override fun isAdFree(): Boolean {
        return delegate?.isAdFree() ?: false
    }

    override fun addOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) {
        delegate?.addOnPaidUserChangedListener(listener)
    }

    override fun removeOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) {
        delegate?.removeOnPaidUserChangedListener(listener)
    }

    override fun addProductsListener(listener: Billing.ProductsListener) {
        delegate?.addProductsListener(listener)
    }

    override fun removeProductsListener(listener: Billing.ProductsListener) {
        delegate?.removeProductsListener(listener)
    }

    override fun loadProducts(products: List<InAppProduct>?) {
        delegate?.loadProducts(products)
    }

    override fun isReady(): Boolean {
        return delegate?.isReady() ?: false
    }

    override fun consume(product: InAppProduct) {
        delegate?.consume(product)
    }

    override fun addPurchaseListener(listener: Billing.PurchaseListener) {
        delegate?.addPurchaseListener(listener)
    }

    override fun removePurchaseListener(listener: Billing.PurchaseListener) {
        delegate?.removePurchaseListener(listener)
    }

    override fun purchase(activity: Activity, product: InAppProduct, offerToken: String?): Boolean {
        return delegate?.purchase(activity, product, offerToken) ?: false
    }

    override fun showPaywall(activity: FragmentActivity) {
        delegate?.showPaywall(activity)
    }

    override fun isSubscriptionCenterAvailable(): Boolean {
        return delegate?.isSubscriptionCenterAvailable() ?: false
    }

    override fun openSubscriptionCenter(activity: Activity, subsSourceName: String?) {
        delegate?.openSubscriptionCenter(activity, subsSourceName)
    }

    override fun handleIntent(intent: Intent) {
        delegate?.handleIntent(intent)
    }

    override fun load(context: Context) {
        val applicationContext = context.applicationContext
        // Each implementation found is loaded with the application context before the count is
        // checked, so with two present, both get load called before the exception.
        val iterator = ServiceLoader.load(Billing::class.java).iterator()
        val implementations = ArrayList<Billing>()
        while (iterator.hasNext()) {
            val implementation = iterator.next()
            implementation.load(applicationContext)
            implementations.add(implementation)
        }
        // After this throw, delegate keeps whatever value it had before this call.
        if (implementations.size > 1) {
            throw IllegalStateException("Multiple implementations available when expecting only one for: '${Billing::class.java.name}'")
        }
        // With no implementation found, this sets delegate to null, even if an earlier load had
        // set one.
        delegate = implementations.firstOrNull()
    }
}
