/*
 * Defines the contract for storing purchases: an update stream, lookups by product, writes from
 * store purchases, restore, expiry and state changes addressed by database id.
 */
package app.billing3

import app.billing5.BillingFunctionReference
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import billing.purchase.db.ProcessorState
import billing.purchase.db.VerificationState
import billing.purchase.InAppPurchase
import kotlinx.coroutines.flow.SharedFlow

interface PurchaseRepository {
    val purchaseUpdates: SharedFlow<Purchase>

    suspend fun connect()

    /**
     * Returns the database purchase type, not the api Purchase emitted on purchaseUpdates.
     */
    suspend fun getLastCompletedPurchase(
        productId: String
    ): com.ixtenix.felis.billing.core.database.Purchase?

    suspend fun readStoredPurchases(): List<Purchase>

    suspend fun getNonConsumedPurchases(
        products: List<InAppProduct>
    ): Map<String, com.ixtenix.felis.billing.core.database.Purchase>

    suspend fun addOrUpdatePurchase(
        purchase: InAppPurchase,
        type: InAppProduct.InAppProductType,
        productId: String,
    )

    suspend fun restorePurchases(products: List<InAppProduct>)

    suspend fun expirePurchase(
        id: Long
    )

    @Throws(PurchaseNotFoundException::class)
    suspend fun updatePurchaseStatus(
        id: Long,
        verificationState: VerificationState
    )

    @Throws(PurchaseNotFoundException::class)
    suspend fun confirmPurchase(
        id: Long,
        verificationState: VerificationState,
        update: Purchase.PurchaseUpdate,
    )

    @Throws(PurchaseNotFoundException::class)
    suspend fun updatePurchaseState(
        dbId: Long,
        state: ProcessorState
    )

    /**
     * Carries a fixed message and no cause, so callers learn only that the row was missing or not
     * changed.
     */
    class PurchaseNotFoundException() :
        Exception("Purchase is not updated or does not exists")

    fun setPurchasesDataSource(dataSource: BillingFunctionReference)
}
