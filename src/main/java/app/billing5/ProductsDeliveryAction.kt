/*
 * Function object that hands its fixed list of store products to whichever products listener it is
 * invoked with.
 */
package app.billing5

import app.billingmodel.StoreProduct
import com.ixtenix.felis.billing.api.Billing

class ProductsDeliveryAction(private val products: List<StoreProduct>) :
    Function1<Billing.ProductsListener, Unit> {
    override fun invoke(productsListener: Billing.ProductsListener) {
        productsListener.onProductsLoaded(products)
    }
}
