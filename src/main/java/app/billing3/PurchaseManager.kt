/*
 * Keeps a local table of purchase rows in step with purchases reported by the store, and publishes
 * changes on a shared flow. Each database access fetches the DAO from purchaseDao at the time of
 * the call, and most of them run inside the injected scope's context. updatePurchases inserts or
 * rewrites rows for reported purchases, using queryPurchase to pick a lookup by product type.
 * removeExpiredPurchases deletes rows that no reported purchase backs any more. Changes made by
 * these two helpers go through emitPurchaseUpdate to subscribers of getPurchaseUpdates.
 */
package app.billing3

import app.billing5.BillingFunctionReference
import app.billing5.Preferences
import app.billing5.TaskRunner
import app.factory.Analytics
import billing.error.BillingException
import billing.mapper.toPurchase
import billing.purchase.InAppPurchase
import billing.purchase.db.ProcessorState
import billing.purchase.db.PurchaseVerificationDao
import billing.purchase.db.VerificationState
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import inject.Provider2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

class PurchaseManager(
    private val serviceConnection: TaskRunner,
    private val purchaseDao: Provider2<PurchaseVerificationDao>,
    private val preferences: Preferences,
    private val analytics: Analytics,
    private val scope: CoroutineScope
) : PurchaseRepository {
    /**
     * Set only through setPurchasesDataSource.
     */
    private var purchasesDataSource: BillingFunctionReference? = null
    /**
     * Only isBillingAvailable and getPurchasesForProducts take this lock. Other database calls
     * here run without it.
     */
    private val mutex = Mutex()
    private val processing = AtomicBoolean(false)

    /**
     * Created with no replay and no buffer, so a value emitted while nobody collects is not kept.
     */
    private val purchaseUpdates = MutableSharedFlow<Purchase>()
    /**
     * getPurchaseUpdates returns this read-only view so that callers cannot emit into the flow.
     */
    private val purchaseUpdateFlow = purchaseUpdates.asSharedFlow()

    /**
     * Emits in a new coroutine of the scope, so the caller does not suspend while a slow collector
     * receives the value.
     */
    private fun emitPurchaseUpdate(purchase: Purchase) {
        scope.launch {
            purchaseUpdates.emit(purchase)
        }
    }

    /**
     * Treats each id as a token for findPurchaseByToken and drops misses. The results are keyed by
     * productId, so two hits with the same productId keep only the later one.
     */
    private suspend fun getNonConsumedPurchasesInternal(productIds: List<String>): Map<String, Purchase> =
        withContext(scope.coroutineContext) {
            productIds.mapNotNull { purchaseDao.get().findPurchaseByToken(it) }.associateBy { it.productId }
        }

    // Deletes stored purchases whose product is unknown or which are no longer owned, then emits them as expired
    private suspend fun removeExpiredPurchases(
        productTypes: Map<String, InAppProduct.InAppProductType>,
        inAppPurchases: List<InAppPurchase>
    ) {
        val expiredPurchases = ArrayList<Purchase>()
        for (purchase in purchaseDao.get().getAllPurchases()) {
            // A stored row whose product is missing from productTypes is expired without further
            // checks.
            val type = productTypes[purchase.productId]
            if (type == null) {
                expiredPurchases.add(purchase)
                continue
            }
            // A consumable already confirmed on the store is kept even when the current purchase
            // list lacks it.
            if (type == InAppProduct.InAppProductType.Consumable &&
                purchase.processorState == ProcessorState.ConfirmedOnStore
            ) {
                continue
            }
            // Rows are matched by productId only, not by token. For example, a non-consumable row
            // for "A" is expired when no reported purchase has productId "A".
            if (inAppPurchases.firstOrNull { it.productId == purchase.productId } == null) {
                expiredPurchases.add(purchase)
            }
        }
        if (expiredPurchases.isEmpty()) {
            return
        }
        // Rows are deleted before emitting, so subscribers see the Expired state only on the
        // emitted copies, not in the table.
        purchaseDao.get().deletePurchases(expiredPurchases)
        val expired = expiredPurchases.map { it.copy(processorState = ProcessorState.Expired) }
        expired.forEach { emitPurchaseUpdate(it) }
    }

    // Inserts new purchases, updates changed ones and emits every stored change
    private suspend fun updatePurchases(
        productTypes: Map<String, InAppProduct.InAppProductType>,
        inAppPurchases: List<InAppPurchase>
    ) {
        val updatedPurchases = ArrayList<Purchase>()
        for (inAppPurchase in inAppPurchases) {
            val type = productTypes[inAppPurchase.productId]
            if (type == null) {
                // A purchase for an unknown product is reported as a non-fatal error and skipped,
                // so no row is written for it.
                FelisErrorReporting.reportNonFatalError(
                    BillingException("Ignore purchase because product is not found: '${inAppPurchase.productId}'")
                )
                continue
            }
            val storedPurchase = queryPurchase(inAppPurchase.productId, inAppPurchase.purchaseToken, type)
            // Builds the row from the reported purchase, the payload stored in preferences for its
            // product, and any existing row.
            val purchase = inAppPurchase.toPurchase(preferences.getPayload(inAppPurchase.productId), storedPurchase)
            if (storedPurchase == null) {
                val id = purchaseDao.get().insertPurchase(purchase)
                // The copy carries the id returned by the insert, so subscribers receive the new
                // row's id.
                updatedPurchases.add(purchase.copy(id = id))
            } else if (purchase != storedPurchase) {
                purchaseDao.get().updatePurchase(purchase)
                updatedPurchases.add(purchase)
            }
        }
        updatedPurchases.forEach { emitPurchaseUpdate(it) }
    }

    override suspend fun updatePurchaseStatus(id: Long, status: VerificationState) {
        withContext(scope.coroutineContext) {
            purchaseDao.get().updatePurchaseVerificationState(id, status)
        }
    }

    override suspend fun isBillingAvailable(): Boolean {
        // Reads under the mutex, so it does not overlap a getPurchasesForProducts call.
        mutex.withLock {
            return purchaseDao.get().getPurchasesByState(VerificationState.Unverified)
        }
    }

    override suspend fun getPurchasesForProducts(productIds: List<String>): Map<String, Purchase> {
        mutex.withLock {
            return getNonConsumedPurchasesInternal(productIds)
        }
    }

    override fun getPurchaseUpdates(): SharedFlow<Purchase> {
        return purchaseUpdateFlow
    }

    override suspend fun restorePurchases(productIds: List<String>): Unit = withContext(scope.coroutineContext) {

    }

    override suspend fun getPurchaseBySku(sku: String): Purchase? {
        return withContext(scope.coroutineContext) {
            purchaseDao.get().getPurchaseBySku(sku)

        }

    }

    override suspend fun updatePurchaseState(id: Long, state: ProcessorState) = withContext(scope.coroutineContext) {
        purchaseDao.get().updatePurchaseProcessorState(id, state)

    }

    override suspend fun connect(): Unit = withContext(scope.coroutineContext) {

    }

    override fun setPurchasesDataSource(dataSource: BillingFunctionReference) {
        purchasesDataSource = dataSource
    }

    override suspend fun addOrUpdatePurchase(
        inAppPurchase: InAppPurchase,
        type: InAppProduct.InAppProductType,
        productType: String
    ) {
        withContext(scope.coroutineContext) {

        }
    }

    override suspend fun expirePurchase(id: Long) {
        withContext(scope.coroutineContext) {

        }
    }

    override suspend fun confirmPurchase(
        id: Long,
        verificationState: VerificationState,
        purchase: com.ixtenix.felis.billing.api.Purchase.VerificationResult
    ) {
        withContext(scope.coroutineContext) {

        }
    }

    suspend fun queryPurchase(
        packageId: String,
        sku: String,
        productType: InAppProduct.InAppProductType?
    ): Purchase? {

        // With no product type, returns null without touching the database. Consumables are looked
        // up by both arguments through findPurchaseByTokens. Other types are looked up through
        // findPurchaseByToken using packageId alone.
        return if (productType == null) null
        else {
            if (productType == InAppProduct.InAppProductType.Consumable) {
                purchaseDao.get().findPurchaseByTokens(packageId, sku)
            } else {
                purchaseDao.get().findPurchaseByToken(packageId)
            }
        }
    }

}
