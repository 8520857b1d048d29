package com.ixtenix.felis.billing.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.AppComponent
import com.ixtenix.felis.newProcess
import com.ixtenix.felis.startProviders
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Found through ServiceLoader, as a real store plug-in is, by the tests that hand it in (StandIns,
 * src/test/resources/standins/META-INF/services); it answers unpaid.
 */
class RecordingBilling : Billing {
    override fun load(arg: Context) { loadedWith = arg }
    override fun isAvailable() = true
    override fun isReady() = false
    override fun addProductsListener(listener: Billing.ProductsListener) {}
    override fun removeProductsListener(listener: Billing.ProductsListener) {}
    override fun loadProducts(products: List<InAppProduct>?) {}
    override fun addPurchaseListener(listener: Billing.PurchaseListener) {}
    override fun removePurchaseListener(listener: Billing.PurchaseListener) {}
    override fun purchase(activity: Activity, product: InAppProduct, offerToken: String?) = false
    override fun consume(product: InAppProduct) {}
    override fun handleIntent(intent: Intent) {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    override fun isPaidUser() = false
    override fun isAdFree() = false
    override fun addOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) { paidUserListeners.add(listener) }
    override fun removeOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) { paidUserListeners.remove(listener) }
    override fun isSubscriptionCenterAvailable() = false
    override fun openSubscriptionCenter(activity: Activity, subsSourceName: String?) {}
    override fun showPaywall(activity: FragmentActivity) {}

    companion object {
        var loadedWith: Context? = null
        /** The paid-user listeners registered with the store; only a test's own call tells them of a change. */
        val paidUserListeners = mutableListOf<Billing.OnPaidUserChangedListener>()
    }
}

@RunWith(RobolectricTestRunner::class)
class BillingStartHookTest {
    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun startupProviderLoadsTheRegistryWithTheAppsStore() {
        // The host creates the manifest's providers at process start; androidx.startup's runs the
        // manifest's initializers.
        newProcess()
        RuntimeEnvironment.getApplication().startProviders()

        // The app's own store (GoogleBilling over Play's client) is found and answers unpaid.
        assertTrue(BillingRegistry.isAvailable())
        assertFalse(BillingRegistry.isPaidUser())
        assertFalse(BillingRegistry.isReady())
        assertTrue(BillingRegistry.isSubscriptionCenterAvailable())
    }
}
