/*
 * Fetches Play Billing product details for catalog products, with one query for in-app products
 * and one for subscriptions. Each public method filters its input by type, maps it to ids and
 * passes them to queryProductDetails. That private method turns the client's callback into a
 * suspend call, times it and records a ProductQueryEvent. It then returns the details, or reports
 * the error and throws CodedException.
 */
package app.billing4

import android.os.SystemClock
import app.error.CodedException
import app.events2.ProductQueryEvent
import app.factory.Analytics
import app.reporting.BillingErrors
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.ProductDetails
import app.billing2.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.ixtenix.felis.billing.api.InAppProduct
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import dagger.Lazy

class ProductRepositoryImpl(
    private val billingClient: Lazy<BillingClient>,
    private val eventBus: Analytics,
    private val scope: CoroutineDispatcher,
) {
    private val productDetails = mutableListOf<ProductDetails>()

    /**
     * Keeps every product whose type is not Subscription, so any other type is queried as INAPP;
     * an input with only subscriptions returns an empty list without contacting the client.
     */
    suspend fun queryInAppProducts(products: List<InAppProduct>): List<ProductDetails> =
        queryProductDetails(
            productIds = products
                .filter { it.type != InAppProduct.InAppProductType.Subscription }
                .map(InAppProduct::id),
            productType = ProductType.INAPP
        )

    suspend fun querySubscriptionProducts(products: List<InAppProduct>): List<ProductDetails> {
        // Returns an empty list without querying when this response code is anything but OK;
        // unlike the in-app path, no event is tracked and nothing is thrown.
        if (billingClient.get().d().responseCode != BillingResponseCode.OK) {
            return emptyList()
        }

        return queryProductDetails(
            productIds = products
                .filter { it.type == InAppProduct.InAppProductType.Subscription }
                .map(InAppProduct::id),
            productType = ProductType.SUBS
        )
    }

    @Throws(CodedException::class)
    private suspend fun queryProductDetails(
        productIds: List<String>,
        productType: String
    ): List<ProductDetails> {
        // An empty id list returns at once, with no request and no event.
        if (productIds.isEmpty()) {
            return emptyList()
        }

        val startTime = SystemClock.elapsedRealtime()
        val productList = productIds.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build()
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        val client = billingClient.get()
        // The callback completes the deferred, and await suspends until it does, so the async
        // query reads as one sequential step.
        val deferred = CompletableDeferred<ProductDetailsResult>()
        client.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            deferred.complete(ProductDetailsResult(billingResult, productDetailsList))
        }
        val result = deferred.await()

        return if (result.billingResult.responseCode == BillingResponseCode.OK) {
            eventBus.track(
                ProductQueryEvent(
                    productType,
                    null,
                    SystemClock.elapsedRealtime() - startTime,
                    true
                )
            )

            // A null details list on OK becomes an empty list, so callers never receive null.
            result.productDetailsList.orEmpty()
        } else {
            val message =
                "Querying products failed (code: '${result.billingResult.responseCode}', message: '${result.billingResult.debugMessage}')"
            // On any non-OK code the error is reported and a failure event with the elapsed time
            // is tracked before the throw, so both are recorded even though the caller only sees
            // the CodedException carrying the response code.
            BillingErrors.report(eventBus, "querySkuDetails", result.billingResult)
            eventBus.track(
                ProductQueryEvent(
                    productType,
                    message,
                    SystemClock.elapsedRealtime() - startTime,
                    false
                )
            )

            throw CodedException(
                result.billingResult.responseCode,
                "$message (debugMessage: ${result.billingResult.debugMessage})"
            )
        }
    }
}
