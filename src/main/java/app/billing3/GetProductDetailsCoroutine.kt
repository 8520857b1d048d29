/*
 * Searches the repository's productDetails list for the first entry whose productId equals the
 * given id, synchronized on the list itself, and returns null when no entry matches.
 */
package app.billing3

import com.ixtenix.felis.billing.core.domain.InAppProductDetails

private class GetProductDetailsCoroutine(
    private val repository: ProductRepositoryImpl,
    private val productId: String,
) {
    operator fun invoke(): InAppProductDetails? {
        val productDetails = repository.productDetails
        synchronized(productDetails) {
            return productDetails.find {
                it.productId == productId
            }
        }
    }

}
