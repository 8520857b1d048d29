/*
 * Forwards every Billing call to one implementation found at runtime through ServiceLoader, so
 * callers depend only on the Billing interface. load must run first. Until load sets delegate,
 * calls do nothing, and those returning Boolean report false. The facade keeps no state besides
 * delegate.
 */
package com.ixtenix.felis.billing.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import java.util.ServiceLoader

object BillingFacade : Billing {

    /**
     * load sets this to the only implementation it finds, or to null when none is registered. It
     * is public and writable, so it can also be assigned directly.
     */
    var delegate: Billing? = null

    override fun isAvailable(): Boolean {
        return delegate != null
    }

    // Loads the single registered Billing implementation, failing if more than one is found
    override fun load(context: Context) {
        val applicationContext = context.applicationContext
        // Looks up registered implementations through the class loader of the Billing interface
        // itself.
        val iterator = ServiceLoader.load(Billing::class.java, Billing::class.java.classLoader).iterator()
        val loaded = ArrayList<Billing>()
        while (iterator.hasNext()) {
            val billing = iterator.next()
            // Each implementation is loaded with the application context before the count is
            // checked. With two registrations, both have already run load when the exception is
            // thrown, and delegate keeps its earlier value.
            billing.load(applicationContext)
            loaded.add(billing)
        }
        if (loaded.size > 1) {
            throw IllegalStateException("Multiple implementations available when expecting only one for: '${Billing::class.java.simpleName}'")
        }
        // firstOrNull leaves delegate null when no implementation is registered, and isAvailable
        // then returns false.
        delegate = loaded.firstOrNull()
    }

    override fun handleIntent(intent: Intent) {
        delegate?.handleIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        delegate?.onActivityResult(requestCode, resultCode, data)
    }

    override fun queryProducts(products: List<InAppProduct>) {
        delegate?.queryProducts(products)
    }

    override fun consumeProduct(product: InAppProduct) {
        delegate?.consumeProduct(product)
    }

    override fun isSubscriptionCenterAvailable(): Boolean {
        return delegate?.isSubscriptionCenterAvailable() ?: false
    }

    override fun isPaidUser(): Boolean {
        return delegate?.isPaidUser() ?: false
    }

    override fun addPurchaseListener(listener: Billing.PurchaseListener) {
        delegate?.addPurchaseListener(listener)
    }

    override fun addPurchasesListener(listener: Billing.PurchasesListener) {
        delegate?.addPurchasesListener(listener)
    }


    override fun addPaidStateListener(listener: Billing.PaidStateListener) {
        delegate?.addPaidStateListener(listener)
    }

    override fun removePurchaseListener(listener: Billing.PurchaseListener) {
        delegate?.removePurchaseListener(listener)
    }

    override fun removePurchasesListener(listener: Billing.PurchasesListener) {
        delegate?.removePurchasesListener(listener)
    }


    override fun removePaidStateListener(listener: Billing.PaidStateListener) {
        delegate?.removePaidStateListener(listener)
    }

    override fun purchase(activity: Activity, product: InAppProduct, developerPayload: String?): Boolean {
        // False here means either there is no delegate or the implementation itself returned
        // false.
        return delegate?.purchase(activity, product, developerPayload) ?: false
    }

    override fun openSubscriptionCenter(activity: Activity, inMinutesInterval: String?) {
        delegate?.openSubscriptionCenter(activity, inMinutesInterval)
    }

    override fun showStore(activity: FragmentActivity) {
        delegate?.showStore(activity)
    }
}
