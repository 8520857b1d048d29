/*
 * Declares the billing store contract: register a purchase-verification listener, read stored
 * purchases synchronously, look up product details or a product by id while suspending, and send
 * purchases for verification.
 */
package app.billing3

import app.billing5.VerifyPurchasesReference
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

interface BillingStore {
    fun registerListener(listener: VerifyPurchasesReference)
    fun readStoredPurchases(): ArrayList<Purchase>
    suspend fun queryProductDetails(productId: String): InAppProductDetails?
    suspend fun queryProduct(productId: String): InAppProduct?
    suspend fun sendVerification(purchases: List<Purchase>)
}
