/*
 * Queries details for the given products as in-app products and as subscriptions through the
 * repository. It then replaces the repository's cached details list with the combined result under
 * the list's lock; ProductDetailsFetcher reads that list before it queries.
 */
package app.billing4

import com.android.billingclient.api.ProductDetails
import com.ixtenix.felis.billing.api.InAppProduct

class ProductListLoader(
    private val repository: ProductRepositoryImpl,
    private val products: List<InAppProduct>
) {
    suspend fun load(): List<ProductDetails> {
        val inAppProducts = repository.queryInAppProducts(products)
        val subscriptionProducts = repository.querySubscriptionProducts(products)

        val allProducts = mutableListOf<ProductDetails>().apply {
            addAll(inAppProducts)
            addAll(subscriptionProducts)
        }

        synchronized(repository.productDetails) {
            repository.productDetails.clear()
            repository.productDetails.addAll(allProducts)
        }

        return allProducts
    }
}
