package app.billing

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

/** A product as the store reports it (Billing.ProductsListener): its listing, price and the user's purchase of it. */
interface StoreProduct : InAppProduct {
    /** The price in the store's currency; null when the store gives none. */
    val price: Double?

    fun title(): String?
    fun description(): String?
    fun rating(): Double?
    fun currency(): String?

    /** The user's purchase of this product, null when there is none. */
    fun purchase(): Purchase?
}
