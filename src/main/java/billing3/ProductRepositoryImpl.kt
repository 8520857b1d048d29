/*
 * Keeps the last requested product list and a cache of product details, and loads details through
 * a service connection on the default dispatcher. loadProductDetails stores the requested
 * products, hands ProductDetailsLoader.load to the connection, and on failure logs a failed-load
 * event unless the service was not connected, then rethrows. setDataSource must run before any
 * load, since the loader reads the lateinit dataSource.
 */
package billing3

import android.os.SystemClock
import app.events2.LoadProductsDetailsEvent
import app.util2.findFirst
import app.util2.replaceAll
import billing.purchase.ResultCallback
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.BillingServiceException.ServiceNotConnectedException
import com.ixtenix.felis.billing.core.ServiceConnection
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import engine.Analytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import productdetails.ProductDetailsInfo

class ProductRepositoryImpl(
    private val serviceConnection: ServiceConnection,
    internal val purchaseRepository: PurchaseRepository,
    internal val analytics: Analytics,
    private val defaultDispatcher: CoroutineDispatcher,
) : ProductRepository {

    // Data source and cache
    internal lateinit var dataSource: (List<InAppProduct>, ResultCallback<List<InAppProductDetails>>) -> Unit
    private val products = arrayListOf<InAppProduct>()
    internal val productDetails = arrayListOf<InAppProductDetails>()

    override fun setDataSource(dataSource: (List<InAppProduct>, ResultCallback<List<InAppProductDetails>>) -> Unit) {
        this.dataSource = dataSource
    }

    override suspend fun getProduct(productId: String): InAppProduct? = withContext(defaultDispatcher) {
        products.findFirst {
            it.productId == productId
        }
    }

    /**
     * Returns a copy without switching dispatcher, so callers cannot change the stored list.
     */
    override suspend fun getProducts(): List<InAppProduct> = ArrayList(products)

    override suspend fun loadProductDetails(products: List<InAppProduct>): List<ProductDetailsInfo> = withContext(defaultDispatcher) {
        val startTimestamp = SystemClock.elapsedRealtime()

        // Keeping copy of local products
        this@ProductRepositoryImpl.products.replaceAll(products)

        try {
            serviceConnection.executeRequest(
                ProductDetailsLoader(
                    repository = this@ProductRepositoryImpl,
                    products = products,
                    startedAt = startTimestamp,
                )::load
            )
        } catch (ex: Exception) {
            // Latency uses the same start timestamp the loader uses for its success event.
            if (ex !is ServiceNotConnectedException) {
                analytics.logEvent(
                    LoadProductsDetailsEvent(
                        latencyMs = SystemClock.elapsedRealtime() - startTimestamp,
                        success = false,
                        message = ex.message
                    )
                )
            }
            throw ex
        }
    }

    override suspend fun getProductDetails(productId: String): InAppProductDetails? {
        return withContext(defaultDispatcher) {
            // Reads the cache the loader last filled; the result is null until a load has returned
            // details with that id.
            productDetails.findFirst {
                it.productId == productId
            }
        }
    }
}
