package app.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.factory.Analytics
import app.messaging.EngineMessenger
import app.net.MoshiJsonCodec
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.api.Purchase
import com.squareup.moshi.Moshi
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sdk.common.base.core.analytics.event.LogEvent
import zenvario.FelisZenvaRio

/** The engine's store calls through FelisBillingBinding, over a store that holds products but no purchase. */
@RunWith(RobolectricTestRunner::class)
class EngineStoreBindingTest {
    /**
     * Each entry is a method name and its payload. The object name passed to sendMessage is
     * dropped, so the asserts never check it.
     */
    private val sent = mutableListOf<Pair<String, String>>()
    private val loaded = mutableListOf<InAppProduct>()
    private val bought = mutableListOf<String>()
    /**
     * The tests call single() on these lists, which holds only if the binding registers exactly
     * one listener of each kind.
     */
    private val productListeners = mutableListOf<Billing.ProductsListener>()
    private val purchaseListeners = mutableListOf<Billing.PurchaseListener>()

    /**
     * Available and ready, with no paid user and no ads removed. purchase only records the product
     * id and reports that the flow started; whatever happens next is up to the test.
     */
    private val store = object : Billing {
        override fun load(arg: Context) = Unit
        override fun isAvailable() = true
        override fun isReady() = true
        override fun addProductsListener(listener: Billing.ProductsListener) { productListeners += listener }
        override fun removeProductsListener(listener: Billing.ProductsListener) { productListeners -= listener }
        // A null list records nothing, the same as an empty one.
        override fun loadProducts(products: List<InAppProduct>?) { loaded += products.orEmpty() }
        override fun addPurchaseListener(listener: Billing.PurchaseListener) { purchaseListeners += listener }
        override fun removePurchaseListener(listener: Billing.PurchaseListener) { purchaseListeners -= listener }
        override fun purchase(activity: Activity, product: InAppProduct, offerToken: String?): Boolean {
            bought += product.id
            return true
        }
        override fun consume(product: InAppProduct) = Unit
        override fun handleIntent(intent: Intent) = Unit
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit
        override fun isPaidUser() = false
        override fun isAdFree() = false
        override fun addOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) = Unit
        override fun removeOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) = Unit
        override fun isSubscriptionCenterAvailable() = false
        override fun openSubscriptionCenter(activity: Activity, subsSourceName: String?) = Unit
        override fun showPaywall(activity: FragmentActivity) = Unit
    }

    private val engine = object : EngineMessenger {
        override fun onBindingReady() = Unit
        override fun onViewReady() = Unit
        override fun sendMessage(objectName: String, methodName: String, data: String) { sent += methodName to data }
    }

    private val analytics = object : Analytics {
        override fun logEvent(event: LogEvent) = Unit
    }

    /**
     * Both dispatchers are Unconfined, so the binding's coroutines run on the test thread until
     * they first suspend. That is why the asserts can follow each call with no looper idling.
     */
    private fun binding(): FelisBillingBinding {
        // The game activity builds its bindings while it is created, so the binding sees the whole lifecycle.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val activity = controller.get()
        return FelisBillingBinding(
            activity.lifecycle, activity, CoroutineScope(Dispatchers.Unconfined), store, engine, analytics,
            FelisZenvaRio, Dispatchers.Unconfined, MoshiJsonCodec(DoubleCheck.lazy(Provider { Moshi.Builder().build() })),
        ).also { controller.setup() }
    }

    /**
     * A product as the store lists it: a consumable titled "Coins" and priced in EUR. It carries a
     * purchase only when one is passed in.
     */
    private class Listing(override val id: String, override val price: Double?, private val purchase: Purchase? = null) : StoreProduct {
        override val type = InAppProduct.InAppProductType.Consumable
        override fun removesAds() = false
        override fun title() = "Coins"
        override fun description(): String? = null
        override fun rating(): Double? = null
        override fun currency() = "EUR"
        override fun purchase() = purchase
    }

    /**
     * A completed purchase that is not yet confirmed. Only its transaction id reaches the engine.
     */
    private class Bought(override val transactionId: String) : Purchase {
        override val state = Purchase.PurchaseState.Purchased
        override fun getVerificationData(): Purchase.PurchaseVerificationData? = null
        override fun isConfirmed() = false
    }

    @Test
    fun storeDataLoadsForTheEngineAndACanceledBuyFails() {
        val binding = binding()

        binding.startLoadingStoreDataWithType("""[{"id":"coins","type":"Consumable","removeAds":false}]""")
        // The engine's JSON type "Consumable" and removeAds false must become an InAppProductImpl
        // equal to this one, or the list comparison fails.
        assertEquals(listOf(InAppProductImpl("coins", InAppProduct.InAppProductType.Consumable, false)), loaded)

        // The listing has no purchase, so pendingPurchase is false. The price 1.5 and currency EUR
        // pass through to the engine as they are.
        productListeners.single().onProductsLoaded(listOf(Listing("coins", 1.5)))
        assertEquals(
            "_OnStoreDataLoad" to """[{"id":"coins","title":"Coins","price":1.5,"currency":"EUR","pendingPurchase":false}]""",
            sent.single(),
        )

        binding.startBuying("coins")
        assertEquals(listOf("coins"), bought)
        // The cancelation is reported keyed by the product id. The assert uses last() because the
        // store-data message was sent earlier.
        purchaseListeners.single().onPurchaseResult(BillingPurchaseFlow.BillingPurchaseRequest(loaded.single(), BillingProduct.Canceled))
        assertEquals("_OnBuyFail" to """{"coins":"CANCELED"}""", sent.last())
    }

    @Test
    fun purchaseOutcomesReachTheEngine() {
        // Built only so that its purchase listener is registered.
        binding()
        val coins = InAppProductImpl("coins", InAppProduct.InAppProductType.Consumable, false)
        val noAds = InAppProductImpl("noads", InAppProduct.InAppProductType.NonConsumable, true)
        val store = purchaseListeners.single()

        store.onPurchaseResult(BillingPurchaseFlow.Pending(coins))
        store.onPurchaseResult(BillingPurchaseFlow.Purchased(coins, Listing("coins", 2.0, Bought("t1"))))
        // Neither a purchase nor a price: the engine still gets _OnBuyComplete, with an empty
        // transaction id.
        store.onPurchaseResult(BillingPurchaseFlow.Purchased(coins, Listing("coins", null)))
        // Only a non-consumable's expiry is a refund for the engine.
        store.onPurchaseResult(BillingPurchaseFlow.Expired(coins))
        // The coins expiry sends nothing. The noads refund is sent as the bare product id, not as
        // JSON.
        store.onPurchaseResult(BillingPurchaseFlow.Expired(noAds))

        assertEquals(
            listOf(
                "_OnBuyPending" to """{"productId":"coins"}""",
                "_OnBuyComplete" to """{"productId":"coins","transactionID":"t1","price":2.0,"currency":"EUR"}""",
                // Without a price the currency is left out too.
                "_OnBuyComplete" to """{"productId":"coins","transactionID":""}""",
                "_OnIapRefundReceived" to "noads",
            ),
            sent,
        )
    }

    @Test
    fun anUnknownProductTypeLoadsNothingAndAnUnknownIdBuysNothing() {
        val binding = binding()

        // The type check runs after parsing, so it throws inside the binding's coroutine.
        runCatching { binding.startLoadingStoreDataWithType("""[{"id":"coins","type":"Bundle","removeAds":false}]""") }
        // "gems" was never loaded, so the call may throw; runCatching swallows either failure.
        runCatching { binding.startBuying("gems") }

        // Neither bad call reached the store or the engine.
        assertEquals(emptyList<InAppProduct>(), loaded)
        assertEquals(emptyList<String>(), bought)
        assertEquals(emptyList<Pair<String, String>>(), sent)
    }
}
