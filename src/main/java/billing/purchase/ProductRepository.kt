package billing.purchase

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

/**
 * The products the game asked the store for and the details the store gave, as PurchaseProcessor
 * reads them (BillingCore holds both). Ids outside the last load give null.
 */
interface ProductRepository {
    suspend fun getProduct(productId: String): InAppProduct?

    suspend fun getProducts(): List<InAppProduct>

    suspend fun getProductDetails(productId: String): InAppProductDetails?
}
