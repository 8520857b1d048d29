package com.ixtenix.felis.billing.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.startup.InitializationProvider
import app.AppComponent
import com.ixtenix.felis.core.FelisInitProvider
import java.io.File
import java.net.URL
import java.util.Collections
import java.util.Enumeration
import modules.CoreModule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A store plug-in a test hands in (loadRegistryWith); it answers unpaid. */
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

/**
 * Loads the registry as the start does, with [billing] as the only store plug-in ServiceLoader
 * finds: a test hands its own store in this way.
 */
fun loadRegistryWith(context: Context, billing: Class<out Billing>) {
    val services = File.createTempFile("billing", ".services").apply { writeText(billing.name); deleteOnExit() }
    val thread = Thread.currentThread()
    val parent = thread.contextClassLoader
    thread.contextClassLoader = object : ClassLoader(parent) {
        override fun getResources(name: String): Enumeration<URL> =
            if (name == "META-INF/services/${Billing::class.java.name}") Collections.enumeration(listOf(services.toURI().toURL()))
            else super.getResources(name)
    }
    try {
        BillingRegistry.load(context)
    } finally {
        thread.contextClassLoader = parent
    }
}

@RunWith(RobolectricTestRunner::class)
class BillingStartHookTest {
    @Test
    fun startupProviderLoadsTheRegistryWithTheAppsStore() {
        val app = RuntimeEnvironment.getApplication()
        // The host creates the providers at process start in the manifest's order: the app graph,
        // then androidx.startup's, which runs the manifest's initializers.
        val graph = AppComponent(CoreModule(), app, app)
        AppComponent.instance = graph
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)

        // The app's own store (GoogleBilling over Play's client) is found and answers unpaid.
        assertTrue(BillingRegistry.isAvailable())
        assertFalse(BillingRegistry.isPaidUser())
        assertFalse(BillingRegistry.isReady())
        assertTrue(BillingRegistry.isSubscriptionCenterAvailable())
        AppComponent.instance = null
    }
}
