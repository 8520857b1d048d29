/*
 * Fetches Play Billing product details on the injected dispatcher, turning the callback-based
 * queryProductDetailsAsync into suspending calls through a CompletableDeferred. A list query
 * splits products into one-time ("inapp") and subscription ("subs") requests. It skips
 * subscriptions when the device reports that feature unsupported, then replaces a shared cache
 * with the combined result. Single lookups check that cache first and query the billing client
 * only on a miss, so an earlier list query saves a round trip. Only the list path tracks timing
 * and outcome events in analytics.
 */
package billing.products

import android.os.SystemClock
import app.error.SdkException
import app.events2.SdkQueryProductsEvent
import billing2.reportBillingError
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.ixtenix.felis.billing.api.InAppProduct
import app.factory.Analytics
import dagger.Lazy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ProductRepositoryImpl(
    private val billingClient: Lazy<BillingClient>,
    private val analytics: Analytics,
    private val dispatcher: CoroutineDispatcher,
) : ProductRepository {

    /**
     * Guarded by synchronizing on the list itself, since callers may run concurrently on the
     * dispatcher. Only getProductDetailsList writes it, replacing the contents each time; single
     * lookups never add to it.
     */
    private val cachedProducts = mutableListOf<ProductDetails>()

    @Throws(SdkException::class)
    override suspend fun getProductDetails(product: InAppProduct): ProductDetails? {
        return withContext(dispatcher) {
            // Details loaded by the last list query are served without a new request
            val cachedProduct =
                synchronized(cachedProducts) { cachedProducts.firstOrNull { it.productId == product.id } }
            // On a cache miss, a one-product query is built: Subscription maps to "subs", and
            // every other type maps to "inapp".
            cachedProduct ?: run {
                val param = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(product.id)
                    .setProductType(
                        when (product.type) {
                            InAppProduct.InAppProductType.Subscription -> "subs"
                            else -> "inapp"
                        }
                    )
                    .build()
                val productParams = QueryProductDetailsParams.newBuilder().setProductList(listOf(param)).build()
                val deferred = CompletableDeferred<ProductDetailsResult>()
                // The callback only completes the deferred; await below suspends the coroutine
                // until the billing client answers.
                billingClient.get().queryProductDetailsAsync(productParams) { result, details ->
                    deferred.complete(ProductDetailsResult(result, details))
                }
                val (billingResult, productDetails) = deferred.await()
                // A non-OK response throws here without reporting to analytics, unlike
                // queryProductDetails.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    throw SdkException(
                        buildString {
                            append("Error while retrieving details for product '")
                                .append(product.id).append('\'')
                                .append(" (debugMessage: ")
                                .append(billingResult.debugMessage)
                                .append(')')
                        }
                    )
                } else {
                    // Yields null when the client returns a null or empty list. A fetched result
                    // is returned but not cached.
                    productDetails?.firstOrNull()
                }
            }
        }
    }

    @Throws(SdkException::class)
    override suspend fun getProductDetailsList(products: List<InAppProduct>): List<ProductDetails> {
        return withContext(dispatcher) {
            // The in-app query runs before the subscription query, so in-app details come first in
            // the result. If either query throws, the cache is left as it was.
            mutableListOf<ProductDetails>().apply {
                addAll(queryInAppProducts(products))
                addAll(querySubscriptionProducts(products))
            }.also {
                // The cache mirrors the latest list exactly. For example, a result of 3 details
                // replaces 5 older entries, and an empty result empties the cache.
                synchronized(cachedProducts) {
                    cachedProducts.clear()
                    cachedProducts.addAll(it)
                }
            }
        }
    }

    private suspend fun queryInAppProducts(products: List<InAppProduct>): List<ProductDetails> {
        // Any type other than Subscription is treated as a one-time product.
        val inAppIds = products
            .filter { it.type != InAppProduct.InAppProductType.Subscription }
            .map { it.id }
        return queryProductDetails(inAppIds, "inapp")
    }

    private suspend fun querySubscriptionProducts(products: List<InAppProduct>): List<ProductDetails> {
        val billingResult = billingClient.get().isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        // If subscriptions are unsupported, they are silently left out rather than raising an
        // error.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return emptyList()
        val subscriptionIds = products
            .filter { it.type == InAppProduct.InAppProductType.Subscription }
            .map { it.id }
        return queryProductDetails(subscriptionIds, "subs")
    }

    @Throws(SdkException::class)
    private suspend fun queryProductDetails(productIds: List<String>, skuType: String): List<ProductDetails> {
        // An empty id list skips the billing call and analytics entirely. For example, a product
        // list holding only subscriptions never issues the "inapp" request.
        if (productIds.isEmpty()) {
            return emptyList()
        }

        // Monotonic elapsed time, so the tracked duration is unaffected by wall-clock changes.
        val start = SystemClock.elapsedRealtime()
        val productList = productIds.map { id ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(id)
                .setProductType(skuType)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        val deferred = CompletableDeferred<ProductDetailsResult>()
        billingClient.get().queryProductDetailsAsync(params) { result, details ->
            deferred.complete(ProductDetailsResult(result, details))
        }
        val (billingResult, skuDetails) = deferred.await()
        // On failure, the error is reported, a failed query event carrying the message is tracked,
        // and then SdkException is thrown.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            val logMessage = "Querying products failed (code: '${billingResult.responseCode}', " +
                    "message: '${billingResult.debugMessage}')"
            analytics.reportBillingError("querySkuDetails", billingResult)

            analytics.track(
                SdkQueryProductsEvent(
                    SystemClock.elapsedRealtime() - start,
                    skuType,
                    false,
                    logMessage
                )
            )
            throw SdkException(
                buildString {
                    append(logMessage)
                        .append(" (debugMessage: ")
                        .append(billingResult.debugMessage)
                        .append(')')
                }
            )
        } else {
            analytics.track(
                SdkQueryProductsEvent(
                    SystemClock.elapsedRealtime() - start,
                    skuType,
                    true,
                    null
                )
            )
        }
        // A null details list from the client counts as no products.
        return skuDetails ?: emptyList()
    }
}
