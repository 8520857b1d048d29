/*
 * Finds the first product whose id equals productId in the repository's products list, holding
 * that list's lock while searching, and returns null if none matches.
 */
package app.billing3

import com.ixtenix.felis.billing.api.InAppProduct

private class GetProductCoroutine(
    private val repository: ProductRepositoryImpl,
    private val productId: String,
) {
    operator fun invoke(): InAppProduct? {
        val products = repository.products
        synchronized(products) {
            return products.find {
                it.id == productId
            }
        }
    }

}
