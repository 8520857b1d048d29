package billing.products

import app.error.SdkException
import com.android.billingclient.api.ProductDetails
import com.ixtenix.felis.billing.api.InAppProduct

/**
 * Both lookups may throw SdkException, and a single-product lookup may return null.
 */
interface ProductRepository {
    @Throws(SdkException::class)
    suspend fun getProductDetails(product: InAppProduct): ProductDetails?

    @Throws(SdkException::class)
    suspend fun getProductDetailsList(products: List<InAppProduct>): List<ProductDetails>
}
