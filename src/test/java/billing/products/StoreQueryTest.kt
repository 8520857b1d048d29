/*
 * Checks that the product and purchase repositories, both built over one shared store object,
 * return nothing when the store holds nothing, and that every query they make reaches the
 * recording analytics sink. Both repositories take the same lazy store, the same sink and
 * Dispatchers.Unconfined. Events pile up in one list across all four calls, so the final assertion
 * depends on the order and the number of queries the repositories make.
 */
package billing.products

import app.factory.Analytics
import com.android.billingclient.api.PlayBillingStandIn
import com.ixtenix.felis.billing.api.InAppProduct
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.common.base.core.analytics.event.LogEvent

@RunWith(RobolectricTestRunner::class)
class StoreQueryTest {
    /**
     * Every logged event is appended in order, and the assertion below compares the whole list, so
     * any extra logging by the repositories breaks this test.
     */
    private val events = mutableListOf<LogEvent>()
    private val analytics = object : Analytics {
        override fun logEvent(event: LogEvent) { events.add(event) }
    }

    /**
     * Only the id and type vary; removesAds is always false.
     */
    private fun product(id: String, type: InAppProduct.InAppProductType) = object : InAppProduct {
        override val id = id
        override val type = type
        override fun removesAds() = false
    }

    @Test
    fun theStoreAnswersUnpaidAndEachQueryIsTracked() = runBlocking {
        // GoogleBilling builds both repositories over one BillingClient; Play's service is the stand-in here.
        val store = PlayBillingStandIn()
        // Dispatchers.Unconfined lets the repositories' dispatched work start on the runBlocking
        // thread instead of a separate pool.
        val products = ProductRepositoryImpl(Lazy { store }, analytics, Dispatchers.Unconfined)
        val purchases = PurchaseRepositoryImpl(Lazy { store }, analytics, Dispatchers.Unconfined)
        val coins = product("coins", InAppProduct.InAppProductType.Consumable)

        // One consumable and one subscription are queried, and the expected events cover the
        // in-app type and the subscription type.
        assertTrue(products.getProductDetailsList(listOf(coins, product("vip", InAppProduct.InAppProductType.Subscription))).isEmpty())
        // Across these four calls the expected list allows exactly two product-query events and
        // two purchase-query events.
        assertNull(products.getProductDetails(coins))
        assertTrue(purchases.getPurchases().isEmpty())
        assertTrue(purchases.getPurchasedProducts().isEmpty())
        // in-app items are queried before subscriptions, each query tracked as a success
        assertEquals(
            listOf("sdk-query-products", "sdk-query-products", "sdk-query-purchases", "sdk-query-purchases")
                .zip(listOf("inapp", "subs", "inapp", "subs")),
            events.map { it.eventId to it.data }
        )
        // p1 carries the success flag as the string "true" on every tracked query.
        assertTrue(events.all { it.p1 == "true" })
        // confirming a purchase the account doesn't own ends quietly
        purchases.consumePurchase("no-such-token")
    }
}
