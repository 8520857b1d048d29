/*
 * Holds the product list and fetched details in memory, and serves product queries by running a
 * fresh job object for each call on the default dispatcher. registerListener must run before
 * queryProductDetails, because the load reads dataSource.
 */
package app.billing3

import app.factory.Analytics
import app.billing5.TaskRunner
import app.billing5.VerifyPurchasesReference
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ProductRepositoryImpl(
    internal val serviceConnection: TaskRunner,
    internal val purchaseRepository: PurchaseRepository,
    internal val analytics: Analytics,
    private val defaultDispatcher: CoroutineDispatcher,
) : BillingStore {

    /**
     * Stays uninitialized until registerListener is called; reading it earlier throws, which
     * LoadProductDetails turns into a failed load.
     */
    internal lateinit var dataSource: VerifyPurchasesReference
    internal val products = mutableListOf<InAppProduct>()
    internal val productDetails = mutableListOf<InAppProductDetails>()

    override suspend fun queryProductDetails(
        products: List<InAppProduct>,
    ): List<InAppProductDetails> = withContext(defaultDispatcher) {
        LoadProductDetails(this@ProductRepositoryImpl, products)()
    }

    override suspend fun queryProduct(
        productId: String
    ): ProductDetails2? = withContext(defaultDispatcher) {
        GetProductCoroutine(this@ProductRepositoryImpl, productId)()
    }

    /**
     * Returns a copy of the requested products list, not purchases, so callers cannot change the
     * repository's own list.
     */
    override fun readStoredPurchases() = ArrayList(products)

    override suspend fun getProductDetails(
        productId: String
    ): ProductDetails2? = withContext(defaultDispatcher) {
        GetProductDetailsCoroutine(this@ProductRepositoryImpl, productId)()
    }

    override fun registerListener(listener: VerifyPurchasesReference) {
        dataSource = listener
    }
}
