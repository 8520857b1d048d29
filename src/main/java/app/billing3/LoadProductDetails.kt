/*
 * Fetches store details for a list of products and joins them with the user's non-consumed
 * purchases. The input list is saved to the repository first. Then, inside the connection runner,
 * the SDK callback is awaited and each result is matched back to its input product. The details
 * are cached and finally merged with purchases by product id. Every run reports its duration to
 * analytics, except failures that are connection exceptions; errors are always rethrown.
 */
package app.billing3

import app.factory.Analytics
import android.os.SystemClock
import billing.ServiceConnection
import callback.PurchaseCallback
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.SdkProductDetails
import app.analytics.FinishActivityEvent
import kotlinx.coroutines.suspendCancellableCoroutine
import mapping.toProductDetails
import util.replaceAllSynchronized
import kotlin.coroutines.resumeWithException

class LoadProductDetails(
    private val repository: ProductRepositoryImpl,
    private val products: List<InAppProduct>
) {
    suspend operator fun invoke(): List<InAppProductDetails> {
        val start = SystemClock.elapsedRealtime()
        repository.products.replaceAllSynchronized(products)
        return try {
            // If two input products share an id, the later one wins.
            val productsByid = products.associateBy { it.id }
            repository.serviceConnection.execute {
                // Suspends until PurchaseCallback resumes this continuation. A throw from the data
                // source itself, including reading an unset dataSource, is turned into a resume
                // with that exception so the coroutine does not hang.
                val sdkProductDetails = suspendCancellableCoroutine<List<SdkProductDetails>> {
                    try {
                        repository.dataSource.invoke(
                            products,
                            PurchaseCallback(it)
                        )
                    } catch (e: Throwable) {
                        it.resumeWithException(e)
                    }
                }
                val productDetails = sdkProductDetails.map {
                    val product = productsByid[it.id]
                        ?: error("Product with id ${it.id} not found in input data")
                    InAppProductDetails(
                        id = it.id,
                        type = product.type,
                        removeAds = product.removesAds(),
                        priceFormatted = it.formattedPrice,
                        priceAmountMicros = it.price,
                        introductoryPriceFormatted = it.formattedIntroductoryPrice,
                        introductoryPriceAmountMicros = it.introductoryPrice,
                        priceCurrencyCode = it.currencyId,
                        title = it.name,
                    )
                }
                repository.productDetails.replaceAllSynchronized(productDetails)
                val purchases =
                    repository.purchaseRepository.getNonConsumedPurchases(products)
                // Purchases are keyed by product id, so a product with no matching entry gets
                // null.
                productDetails.map { it.toProductDetails(purchases[it.id]) }.also {
                    repository.analytics.track(
                        FinishActivityEvent(
                            duration = SystemClock.elapsedRealtime() - start,
                            success = true,
                            errorDescription = null
                        )
                    )
                }
            }
        } catch (e: Exception) {
            if (e !is ServiceConnection.ConnectionException) {
                repository.analytics.track(
                    FinishActivityEvent(
                        duration = SystemClock.elapsedRealtime() - start,
                        success = false,
                        errorDescription = e.message
                    )
                )
            }
            throw e
        }
    }
}
