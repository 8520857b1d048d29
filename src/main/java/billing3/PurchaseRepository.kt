package billing3

import app.purchase.PurchaseState
import app.purchase.VerificationState
import billing.purchase.ResultCallback
import bx.n1_2
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase
import purchasedata.PurchaseData
import purchasedata.UnverifiedPurchase

/**
 * getPurchasesByProduct is keyed by product id, so it yields at most one purchase per product.
 */
interface PurchaseRepository {

    /**
     * Sets the sources that deliver purchases with [ResultCallback].
     */
    fun observePurchases(
        onSuccess: (List<PurchaseData>, ResultCallback<List<PurchaseData>>) -> Unit,
        onFailure: (ResultCallback<List<UnverifiedPurchase>>) -> Unit
    )

    /**
     * Finds purchase by product id
     */
    suspend fun findPurchase(productId: String): Purchase?

    /**
     * Finds purchase by token
     */
    suspend fun findPurchaseByToken(token: String): Purchase?

    /**
     * Lists purchases in database
     */
    suspend fun getPurchases(): List<Purchase>

    /**
     * Lists unverified purchases
     */
    suspend fun getUnverifiedPurchases(): List<UnverifiedPurchase>

    /**
     * Inserts or updates the purchase
     */
    suspend fun savePurchase(
        purchaseData: PurchaseData,
        type: InAppProduct.InAppProductType,
        sourceToVerify: String?
    )

    /**
     * Updates purchase by its id with new [PurchaseState]
     */
    suspend fun updatePurchase(id: Long, state: PurchaseState): Purchase

    /**
     * Updates purchase by its id with verification state, [VerificationState]
     */
    suspend fun updatePurchaseState(id: Long, state: VerificationState)

    /**
     * Updates purchase by its id with verification data,
     * [com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData]
     * and verification state, [VerificationState]
     */
    suspend fun updatePurchaseVerification(
        id: Long,
        state: VerificationState,
        data: com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData
    )

    /**
     * Deletes purchase from db with given id
     */
    suspend fun deletePurchase(id: Long)

    /**
     * Removes purchases from db with given list of products
     */
    suspend fun removePurchases(products: List<InAppProduct>)

    /**
     * Returns whether there are pending purchase updates
     */
    suspend fun hasPendingUpdates(): Boolean

    /**
     * Returns map of [Purchase] mapped by their product identification
     */
    suspend fun getPurchasesByProduct(products: List<InAppProduct>): Map<String, Purchase>

    /**
     * Returns the flow of updated purchases
     */
    fun getPurchaseFlow(): n1_2<Purchase>

    /**
     * One fixed message covers both a purchase that was not updated and one that does not exist.
     */
    class PurchaseNotUpdatedException : Exception("Purchase is not updated or does not exists")
}
