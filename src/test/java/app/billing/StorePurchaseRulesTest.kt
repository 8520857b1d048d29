package app.billing

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.billing.verify.ReceiptVerificationApi
import backend.LoopbackBackend
import billing.purchase.PurchaseRepository
import billing.verification.VerificationRepository
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PlayBillingStandIn
import com.android.billingclient.api.Purchase
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.stopWorkManager
import com.ixtenix.felis.startMainActivity
import com.ixtenix.felis.billing.api.BillingRegistry
import com.squareup.moshi.Moshi
import com.ixtenix.felis.MainActivity
import com.unity3d.player.UnityPlayer
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import signing.SignatureType

/**
 * The store's rules over Play's client (the stand-in, where each purchase is the test's own), from
 * the app's start: a pending purchase, the backend's verdict on a receipt deciding the paid user
 * (checked by the purchase processor's verification worker), and a refunded product. The receipt check is signed by a signer of the test's (the app's purchase magic stays
 * empty) and answered by the loopback backend.
 */
@RunWith(RobolectricTestRunner::class)
class StorePurchaseRulesTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()
    private val receipts = "/rest/receipts/v2/users"
    // The store's listeners may be called from its workers' threads.
    private val flows = java.util.Collections.synchronizedList(mutableListOf<String>())
    private val paid = java.util.Collections.synchronizedList(mutableListOf<Boolean>())
    private lateinit var main: MainActivity

    // A worker that retries (10-11 s apart, on the main looper's clock) takes longer than the default wait.
    private val workerRetries = 60L

    private val coins = InAppProductImpl("coins", InAppProduct.InAppProductType.Consumable, false)
    private val noAds = InAppProductImpl("noads", InAppProduct.InAppProductType.NonConsumable, true)

    private val signer = object : CommonQueryParamsProvider {
        override suspend fun generateParams(signatureType: SignatureType?): Map<String, Any> = mapOf("aId" to "felis")
        override suspend fun generateSignatureParams(signatureType: SignatureType, timestamp: Long): Map<String, Any> = mapOf("t" to timestamp)
        override fun buildHeaders(signatureType: SignatureType?, signatureKey: String): MutableMap<String, Any> = mutableMapOf()
    }

    @After
    fun stop() {
        processInForeground(false)
        stopWorkManager()
        backend.stop()
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    private fun store(): Pair<GoogleBilling, PlayBillingStandIn> {
        // The app's start: its androidx.startup hook loads the app's own store, whose processor's
        // workers run once the config is loaded.
        main = app.startMainActivity(backend = backend)
        processInForeground(true)
        val store = BillingRegistry::class.java.getDeclaredField("delegate").apply { isAccessible = true }.get(BillingRegistry) as GoogleBilling
        // The store's own Play client (an earlier test's process may have built one since).
        val play = store.billingClient.get() as PlayBillingStandIn
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${backend.port}/")
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build())).build()
            .create(ReceiptVerificationApi::class.java)
        store.verificationRepository = Lazy { VerificationRepository(api, signer, "felis", CoroutineScope(Dispatchers.IO)) }
        store.addPurchaseListener(object : Billing.PurchaseListener {
            override fun onPurchaseResult(billingPurchaseFlow: BillingPurchaseFlow) {
                flows += "${billingPurchaseFlow.javaClass.simpleName} ${billingPurchaseFlow.product.id}"
            }
        })
        store.addOnPaidUserChangedListener(object : Billing.OnPaidUserChangedListener {
            override fun onPaidUserChanged(paidUser: Boolean) { paid += paidUser }
        })
        store.loadProducts(listOf(coins, noAds))
        idleUntil(workerRetries) { play.isReady && store.productsLoaded }
        for ((id, type) in listOf("coins" to "inapp", "noads" to "inapp")) {
            play.setProductDetails(
                """{"productId":"$id","type":"$type","title":"$id","name":"$id","description":"",""" +
                    """"oneTimePurchaseOfferDetails":{"priceAmountMicros":2990000,"priceCurrencyCode":"EUR","formattedPrice":"2.99 EUR"}}"""
            )
        }
        store.productsLoaded = false
        store.loadProducts(listOf(coins, noAds))
        idleUntil(workerRetries) { store.productsLoaded }
        // The processor's first pass (started by the first load, on its own thread) reads the
        // stored purchases and counts each as announced: a purchase stored before that read is
        // never announced (the first commit's window), so the test buys once the pass has read
        // them and follows the store's changes (a receiver waits on the repository's changes).
        val changes = PurchaseRepository::class.java.getDeclaredField("updates").apply { isAccessible = true }
            .get(store.purchaseProcessor.purchaseRepository)
        val receivers = changes.javaClass.getMethod("getReceiversCounter\$kotlinx_coroutines_core")
        idleUntil(workerRetries) { receivers.invoke(changes) as Long > 0 }
        return store to play
    }

    private fun purchase(id: String, token: String, state: Int) =
        Purchase("""{"orderId":"GPA.$token","productId":"$id","purchaseState":$state,"purchaseToken":"$token","acknowledged":false}""", "")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aPendingPurchaseIsAnnouncedAndMakesNoOnePaid() {
        val (store, play) = store()

        play.setPurchase("inapp", purchase("coins", "p1", 4))
        idleUntil(workerRetries) { flows.isNotEmpty() }

        assertEquals(listOf("Pending coins"), flows)
        assertTrue(backend.requests.none { it.path == receipts })
        assertFalse(store.isPaidUser())
    }

    @Test
    fun oneProductIsBoughtAtATimeAndAFailedBuyFreesTheStore() {
        val (store, _) = store()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The first buy holds the store until Play answers; a second one meanwhile is refused.
        assertTrue(store.purchase(activity, coins))
        assertFalse(store.purchase(activity, noAds))
        idleUntil(workerRetries) { flows.isNotEmpty() }
        assertEquals(listOf("BillingPurchaseRequest coins"), flows)

        // Play can't take the payment: the failure ends the buy, and the next one may start.
        idleUntil(workerRetries) { store.purchaseSource() == null }
        assertTrue(store.purchase(activity, noAds))
        idleUntil(workerRetries) { flows.size == 2 }
        assertEquals(listOf("BillingPurchaseRequest coins", "BillingPurchaseRequest noads"), flows)
    }

    @Test
    fun theBackendsVerdictOnTheReceiptDecidesThePaidUser() {
        val (store, play) = store()
        // The engine listens on MainActivity's store binding (it hears and asks the paid user).
        main.readyToReceiveMessages()
        val heard = { UnityPlayer.sentMessages.filter { it.method == "_OnPaidUserStatusChanged" }.map { it.message } }

        // The backend refuses the first receipt: the purchase completes, but no one is paid.
        backend.answer(receipts, """{"responseCode":403}""")
        play.setPurchase("inapp", purchase("coins", "c1", 0))
        // (answered: the backend has picked its answer before the test changes it)
        idleUntil(workerRetries) { backend.requests.any { it.path == receipts && it.code != 0 } && flows.isNotEmpty() }
        assertEquals(listOf("Purchased coins"), flows)
        assertFalse(store.isPaidUser())
        val receipt = backend.requests.last { it.path == receipts }
        assertEquals("POST", receipt.method)
        assertTrue(receipt.body.contains("\"token\":\"c1\""))

        // It accepts the next: the user is paid, and ad-free since the product removes ads.
        backend.answer(receipts, """{"responseCode":200,"rVD":{"receipt":{"currency":"EUR","price":2.99}}}""")
        play.setPurchase("inapp", purchase("noads", "n1", 0))
        idleUntil(workerRetries) { paid.isNotEmpty() && flows.size == 2 }
        assertEquals(listOf("Purchased coins", "Purchased noads"), flows)
        assertEquals(listOf(true), paid)
        assertTrue(store.isPaidUser())
        assertTrue(store.isReady())
        idleUntil { heard().isNotEmpty() }
        assertEquals(listOf("true"), heard())
        assertTrue(main.getPurchaseManagerWrapper().isPaidUser())
    }

    @Test
    fun aNonConsumableThatPlayNoLongerHoldsExpires() {
        val (store, play) = store()
        backend.answer(receipts, """{"responseCode":200}""")
        play.setPurchase("inapp", purchase("noads", "x1", 0))
        idleUntil(workerRetries) { "Purchased noads" in flows }

        // Refunded: Play no longer reports the purchase on the next load.
        play.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken("x1").build()) { _, _ -> }
        store.loadProducts(listOf(coins, noAds))
        idleUntil(workerRetries) { flows.contains("Expired noads") }

        assertEquals(listOf("Purchased noads", "Expired noads"), flows)
    }
}
