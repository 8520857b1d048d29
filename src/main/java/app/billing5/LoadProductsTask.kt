/*
 * Loads store products for a list of in-app products, retrying until it succeeds or the coroutine
 * is cancelled. Each attempt first fetches purchases, then verifies the products and records the
 * start, duration and outcome to analytics. After a failed attempt it backs off, then waits for a
 * resumed app lifecycle and an available network before trying again.
 */
package app.billing5

import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import app.analytics.RemoteConfigErrorEvent
import app.analytics.SharingEvent
import app.billing3.BillingStore
import app.billing3.PurchaseRepository
import app.billingmodel.StoreProduct
import app.factory.Analytics
import app.util4.LifecycleWaitUtil
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.connectivity.awaitNetworkAvailable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import lifecycle2.AppLifecycleOwner
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class LoadProductsTask(
    private val purchaseRepository: PurchaseRepository,
    private val productRepository: BillingStore,
    private val connectivityObserver: ConnectivityObserver,
    private val lifecycleOwner: AppLifecycleOwner,
    private val analytics: Analytics,
    private val ioDispatcher: CoroutineDispatcher,
) : DefaultLifecycleObserver, ConnectivityObserver.OnNetworkAvailableListener {

    suspend fun execute(
        products: List<InAppProduct>,
    ): List<StoreProduct> = withContext(ioDispatcher) {
        // The wait doubles after each failure and is capped at longTimeout: with 1 s and 8 s, the
        // waits run 1, 2, 4, 8, 8 s.
        var retryTimeout = PurchaseTimeouts.shortTimeout
        while (isActive) {
            try {
                return@withContext load(products)
            } catch (t: Throwable) {
                delay(retryTimeout)
                retryTimeout = minOf(retryTimeout * 2, PurchaseTimeouts.longTimeout)

                LifecycleWaitUtil.awaitResumedLifecycle(lifecycleOwner.lifecycle)

                connectivityObserver.awaitNetworkAvailable()
            }
        }
        // Reached only when isActive is false at the loop check.
        throw CancellationException()
    }

    private suspend fun load(
        products: List<InAppProduct>,
    ): List<StoreProduct> {
        analytics.track(RemoteConfigErrorEvent("iap", "load-products-start"))

        val start = SystemClock.elapsedRealtime()
        try {
            purchaseRepository.getPurchasesForProducts(products)
            // Stops before verification if the coroutine was cancelled while purchases were being
            // fetched.
            coroutineContext.ensureActive()

            return productRepository.sendVerification(products).apply {
                analytics.track(
                    SharingEvent(
                        SystemClock.elapsedRealtime() - start,
                        true,
                        null
                    )
                )
            }
        } catch (t: Throwable) {
            analytics.track(
                SharingEvent(
                    SystemClock.elapsedRealtime() - start,
                    false,
                    t.message
                )
            )
            // Rethrown after tracking so that execute sees the failure and retries.
            throw t
        }
    }
}
