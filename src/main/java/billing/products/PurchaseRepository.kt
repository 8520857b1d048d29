/*
 * Suspending access to current purchases and purchased-product history records, plus acknowledging
 * or consuming a purchase by its token; every operation is declared to throw SdkException.
 */
package billing.products

import app.error.SdkException
import com.android.billingclient.api.Purchase
import billing.purchase.PurchaseHistoryRecord

interface PurchaseRepository {
    @Throws(SdkException::class)
    suspend fun getPurchases(): List<Purchase>

    @Throws(SdkException::class)
    suspend fun getPurchasedProducts(): List<PurchaseHistoryRecord>

    @Throws(SdkException::class)
    suspend fun acknowledgePurchase(purchaseToken: String)

    @Throws(SdkException::class)
    suspend fun consumePurchase(purchaseToken: String)
}
