package billing3

import billing.purchase.ResultCallback
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import productdetails.ProductDetailsInfo

/**
 * getProduct and getProductDetails answer only from what the last loadProductDetails stored. Ids
 * outside that set give null.
 */
interface ProductRepository {

    /**
     * Sets the data source that loads product details and delivers them
     * with [ResultCallback]
     */
    fun setDataSource(dataSource: (List<InAppProduct>, ResultCallback<List<InAppProductDetails>>) -> Unit)

    /**
     * Returns loaded product by its id
     */
    suspend fun getProduct(productId: String): InAppProduct?

    /**
     * Returns loaded products
     */
    suspend fun getProducts(): List<InAppProduct>

    /**
     * Loads product details and returns it as combination of
     * [InAppProductDetails] with its [Purchase]
     */
    suspend fun loadProductDetails(products: List<InAppProduct>): List<ProductDetailsInfo>

    /**
     * Returns loaded product details by its id
     */
    suspend fun getProductDetails(productId: String): InAppProductDetails?
}
