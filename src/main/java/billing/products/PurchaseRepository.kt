package billing.products

import app.error.SdkException
import com.android.billingclient.api.Purchase
import purchases.PurchasedProduct

/**
 * Every operation may throw SdkException. Acknowledge and consume each act on one purchase token.
 */
interface PurchaseRepository {
    @Throws(SdkException::class)
    suspend fun getPurchases(): List<Purchase>

    @Throws(SdkException::class)
    suspend fun getPurchasedProducts(): List<PurchasedProduct>

    @Throws(SdkException::class)
    suspend fun acknowledgePurchase(purchaseToken: String)

    @Throws(SdkException::class)
    suspend fun consumePurchase(purchaseToken: String)
}
