package app.billing

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.navigation2.NavigationImpl
import com.android.billingclient.api.PlayBillingStandIn
import com.android.billingclient.api.Purchase
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.billing.api.BillingRegistry
import com.ixtenix.felis.billing.api.FelisBillingInitializer
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.stopWorkManager
import com.ixtenix.felis.startMainActivity
import com.ixtenix.talkingtomtimerush.R
import navigation.navigation
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// From the start: androidx.startup's hook loads the app's own store (GoogleBilling over
// Play's client, whose service is the stand-in), and the engine drives MainActivity's store binding.
@RunWith(RobolectricTestRunner::class)
class EngineStoreStartTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        stopWorkManager()
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    private fun sent(method: String) = UnityPlayer.sentMessages.filter { it.method == method }.map { it.message }

    @Test
    fun theEngineLoadsTheStoreBuysUnpaidAndHearsATestsPurchase() {
        // The providers run in the manifest's order: the app graph, then androidx.startup's billing hook.
        val main = app.startMainActivity { FelisBillingInitializer().create(app) }
        main.readyToReceiveMessages()
        val store = main.getPurchaseManagerWrapper()
        assertTrue(store.isStoreAvailable())

        // Play's service holds no listing: the engine hears an empty store.
        store.startLoadingStoreDataWithType("""[{"id":"coins","type":"Consumable","removeAds":false}]""")
        idleUntil { sent("_OnStoreDataLoad").isNotEmpty() }
        assertEquals(listOf("[]"), sent("_OnStoreDataLoad"))

        // With the store's listing set, a reload gives the product with its price.
        // The store's own Play client (an earlier test's process may have built one since).
        val play = (BillingRegistry::class.java.getDeclaredField("delegate").apply { isAccessible = true }.get(BillingRegistry) as GoogleBilling).billingClient.get() as PlayBillingStandIn
        play.setProductDetails(
            """{"productId":"coins","type":"inapp","title":"Coins","name":"Coins","description":"A bag",""" +
                """"oneTimePurchaseOfferDetails":{"priceAmountMicros":1990000,"priceCurrencyCode":"EUR","formattedPrice":"1.99 EUR"}}"""
        )
        store.startLoadingStoreDataWithType("""[{"id":"coins","type":"Consumable","removeAds":false}]""")
        idleUntil { sent("_OnStoreDataLoad").size == 2 }
        assertEquals("""[{"id":"coins","price":1.99,"currency":"EUR","pendingPurchase":false}]""", sent("_OnStoreDataLoad").last())

        // Play's service can't take the payment: the buy fails for the engine. The progress dialog
        // shown over the store while Play's flow opens is taken down again.
        val nav = (main.navigation as NavigationImpl).navController
        val destinations = mutableListOf<Int>()
        nav.addOnDestinationChangedListener { _, destination, _ -> destinations += destination.id }
        store.startBuying("coins")
        idleUntil { sent("_OnBuyFail").isNotEmpty() }
        assertEquals(listOf("""{"coins":"FAILURE"}"""), sent("_OnBuyFail"))
        idleUntil { nav.currentDestination?.id != R.id.felis_navigation_progress_dialog }
        assertTrue(destinations.contains(R.id.felis_navigation_progress_dialog))
        assertNotEquals(R.id.felis_navigation_progress_dialog, nav.currentDestination?.id)

        // A purchase the test sets is reported by Play: the engine hears it complete; its receipt
        // can't be checked (the purchase signing magic is empty), so the user stays unpaid.
        play.setPurchase(
            "inapp",
            Purchase("""{"orderId":"GPA.1","productId":"coins","purchaseState":0,"purchaseToken":"tok1","acknowledged":false}""", ""),
        )
        idleUntil { sent("_OnBuyComplete").isNotEmpty() }
        assertEquals(listOf("""{"productId":"coins","transactionID":"GPA.1","price":1.99,"currency":"EUR"}"""), sent("_OnBuyComplete"))
        assertFalse(store.isPaidUser())
        assertFalse(BillingRegistry.isReady())

        // The game has handed out the coins: the purchase is consumed at Play.
        store.confirmPurchaseProcessed("coins")
        idleUntil { play.isReady && !playOwns(play, "tok1") }
        assertFalse(playOwns(play, "tok1"))
    }

    private fun playOwns(play: PlayBillingStandIn, token: String): Boolean {
        var owned = false
        play.queryPurchasesAsync(
            com.android.billingclient.api.QueryPurchasesParams.newBuilder().setProductType("inapp").build()
        ) { _, purchases -> owned = purchases.any { it.purchaseToken == token } }
        return owned
    }
}
