package billing.products

import app.factory.Analytics
import com.android.billingclient.api.PlayBillingStandIn
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.common.base.core.analytics.event.LogEvent

@RunWith(RobolectricTestRunner::class)
class PurchaseQueryTest {
    private val events = mutableListOf<LogEvent>()
    private val analytics = object : Analytics {
        override fun logEvent(event: LogEvent) { events.add(event) }
    }

    @Test
    fun theStoreAnswersUnpaidAndEachQueryIsTracked() = runBlocking {
        // GoogleBilling builds the repository over its BillingClient; Play's service is the stand-in here.
        val store = PlayBillingStandIn()
        val repository = PurchaseRepositoryImpl(Lazy { store }, analytics, Dispatchers.Unconfined)

        assertTrue(repository.getPurchases().isEmpty())
        assertTrue(repository.getPurchasedProducts().isEmpty())
        // in-app purchases are queried before subscriptions, each tracked as a successful query
        assertEquals(listOf("inapp" to "true", "subs" to "true"), events.map { it.data to it.p1 })
        // confirming a purchase the account doesn't own ends quietly
        repository.consumePurchase("no-such-token")
    }
}
