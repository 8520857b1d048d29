/*
 * Returns Google Play billing details for one InAppProduct. It first looks in the list cached on
 * the repository, and otherwise runs a single-product query through the repository's billing
 * client. A failed query raises CodedException carrying the response code.
 */
package app.billing4

import app.error.CodedException
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.ixtenix.felis.billing.api.InAppProduct

class ProductDetailsFetcher(
    private val repository: ProductRepositoryImpl,
    private val product: InAppProduct
) {

    suspend fun fetch(): ProductDetails? {
        // The lock covers only the cache lookup and is released before the suspending query, so
        // concurrent callers for an uncached product may each run their own query.
        synchronized(repository.productDetails) {
            val existingProductDetails = repository.productDetails.find { it.productId == product.id }
            if (existingProductDetails != null) {
                return existingProductDetails
            }
        }

        val productParams = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(product.id)
            .setProductType(when(product.type) {
                // Only Subscription maps to SUBS; every other product type is queried as INAPP.
                InAppProduct.InAppProductType.Subscription -> BillingClient.ProductType.SUBS
                else -> BillingClient.ProductType.INAPP
            })
            .build()

        val productDetailsQueryParams = QueryProductDetailsParams.newBuilder()
            .setProductList(listOf(productParams))
            .build()

        val billingClient = repository.billingClient.get()

        val queryResult = billingClient.queryProductDetails(productDetailsQueryParams)

        val billingResult = queryResult.billingResult
        val responseCode = billingResult.responseCode
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            throw CodedException(
                responseCode,
                "Error while retrieving details for product '${product.id}'" +
                    " (debugMessage: ${billingResult.debugMessage})"
            )
        }

        // A null or empty list gives null, and the fetched result is not added to the cached list.
        return queryResult.productDetailsList?.firstOrNull()
    }
}
