/*
 * Loads details for one product list in a single suspending call: it waits for the repository's
 * data source to answer through a callback, replaces the repository's details cache, pairs each
 * detail with its purchase by product id, logs a successful load and returns the pairs. Failure
 * logging is left to the caller.
 */
package billing3

import android.os.SystemClock
import app.events2.LoadProductsDetailsEvent
import app.util2.replaceAll
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import coroutinecallback.CoroutineResultCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import productdetails.ProductDetailsInfo
import purchase.convert.toProductDetailsInfo
import kotlin.coroutines.resumeWithException

internal class ProductDetailsLoader(
    private val repository: ProductRepositoryImpl,
    private val products: List<InAppProduct>,
    private val startedAt: Long
) {

    suspend fun load(): List<ProductDetailsInfo> {
        // Suspends until the data source delivers the result through the callback
        val result = suspendCancellableCoroutine<List<InAppProductDetails>> { cont ->
            try {
                repository
                    .dataSource
                    .invoke(products, CoroutineResultCallback(cont))
            } catch (tr: Throwable) {
                // A synchronous throw from the data source resumes the coroutine with that error,
                // so load throws before the cache changes.
                cont.resumeWithException(tr)
            }
        }

        // Sync data with local cache
        repository.productDetails.replaceAll(result)

        // Prepare the mapped result
        val purchases = repository.purchaseRepository.getPurchasesByProduct(products)
        val productAndPurchases = result.map { details ->
            val purchase = purchases[details.productId]
            // Details with no matching purchase get null.
            details.toProductDetailsInfo(purchase)
        }

        // Report analytics
        val latencyMs = SystemClock.elapsedRealtime() - startedAt
        repository.analytics.logEvent(
            LoadProductsDetailsEvent(
                latencyMs = latencyMs,
                success = true,
                message = null
            )
        )

        return productAndPurchases
    }
}
