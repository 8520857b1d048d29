/*
 * Drives each stored purchase through its lifecycle by reacting to its state: it tells the
 * consumer about changes, enqueues WorkManager confirmation work and background verification, and
 * runs the confirmation and verification requests through the service connection. The in-memory id
 * lists keep repeated processing of the same purchase from notifying or scheduling twice.
 * Confirmation and verification call out through the two provider functions and wait for their
 * callbacks, so both providers must be assigned before those requests run. `processPurchase` is
 * the entry point for each purchase, and it ends by reporting the verification state and
 * scheduling verification.
 */
package billing.purchase

import android.content.Context
import app.billing5.PurchaseNotifier
import app.net.JsonCodec as JsonParser
import app.util2.addSynchronized
import app.util2.removeSynchronized
import app.util2.waitUntilAvailable
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase.PurchaseVerificationData
import com.ixtenix.felis.billing.core.ServiceConnection
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.worker.BackgroundWorker
import com.ixtenix.felis.billing.core.worker.ConfirmationBackgroundWorker
import com.ixtenix.felis.billing.core.worker.VerificationBackgroundWorker
import com.ixtenix.felis.billing.core.worker.WorkScheduler
import com.ixtenix.felis.core.config.Config
import purchase.convert.mapToInAppPurchase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.TimeUnit

internal class PurchaseProcessor(
    private val context: Context,
    private val config: Config,
    private val productRepository: ProductRepository,
    val purchaseRepository: PurchaseRepository,
    private val purchaseNotifier: PurchaseNotifier,
    private val jsonParser: JsonParser,
    private val serviceConnection: ServiceConnection,
    val scope: CoroutineScope,
) {
    /**
     * Ids whose verification has been enqueued; nothing here removes them, so each purchase is
     * enqueued at most once per processor.
     */
    private val verificationQueue = mutableListOf<Long>()
    /**
     * Ids whose confirmation work was enqueued; removed after success, after the purchase vanishes
     * or on cancellation, but kept after other failures so reprocessing does not enqueue a
     * duplicate.
     */
    private val confirmedPurchaseIds = mutableListOf<Long>()
    private val buyPendingIds = mutableListOf<Long>()
    private val buyCompletedIds = mutableListOf<Long>()

    private var isReady = false

    /** Set once the processing of the stored purchases was started (BillingCore starts it once). */
    var processingStarted = false
    /**
     * Receives product details, the mapped purchase, a token that is null once verification data
     * is stored, and a callback that resumes the waiting request.
     */
    lateinit var purchaseVerificationProvider: (InAppProductDetails, InAppPurchase, String?, ResultCallback<PurchaseVerificationData>) -> Unit
    lateinit var purchaseConfirmationProvider: (InAppProduct, InAppPurchase, ResultCallback<Unit>) -> Unit

    /**
     * Seeds the dedupe lists from a purchase's current state, so that a later `processPurchase` or
     * `onBuyCompleted` for the same id skips the pending or completed notification.
     */
    fun initPurchase(purchase: Purchase) {
        when (purchase.state) {
            PurchaseState.BuyPending -> {
                synchronized(buyPendingIds) {
                    buyPendingIds.add(purchase.id)
                }
            }
            PurchaseState.BuyCompleted -> buyCompletedIds.addSynchronized(purchase.id)
            else -> {}
        }
    }

    /**
     * Branches on the purchase state; whatever the state, it then reports the verification state
     * and launches verification scheduling in `scope`, so the caller never waits for config
     * loading.
     */
    suspend fun processPurchase(purchase: Purchase) {
        val product = productRepository.getProduct(purchase.productId)
        when (purchase.state) {
            PurchaseState.BuyPending -> {
                // If the product is unknown, the id is not recorded, so the pending notification
                // is tried again on the next pass; the pending purchase is cleared either way.
                if (!synchronized(buyPendingIds) { buyPendingIds.contains(purchase.id) }) {
                    C.logger.debug(C.marker, "buy pending")
                    if (product != null) {
                        purchaseNotifier.notifyPurchaseBuyPending(product, purchase.toInAppPurchase())
                        buyPendingIds.addSynchronized(purchase.id)
                    }
                    purchaseNotifier.clearPendingPurchase(purchase.productId)
                }
            }

            PurchaseState.BuyCompleted -> {
                onBuyCompleted(purchase)
            }

            PurchaseState.ConfirmedByConsumer -> {
                val added =
                    synchronized(confirmedPurchaseIds) {
                        if (confirmedPurchaseIds.contains(purchase.id)) {
                            false
                        } else {
                            confirmedPurchaseIds.add(purchase.id)
                            true
                        }
                    }
                if (added) {
                    C.logger.debug(C.marker, "confirmed by consumer")

                    product?.let {
                        val data =
                            workDataOf(
                                "purchase" to jsonParser.toJson(Purchase::class.java, purchase),
                                "productType" to product.type.ordinal,
                            )
                        // One work name per product id, and REPLACE swaps any enqueued
                        // confirmation for the same product with this newer request.
                        val uniqueWorkName = "confirmation_${purchase.productId}"
                        // Holding `WorkScheduler.lock` serialises this enqueue with the cancel in
                        // the Expired branch and with other code that holds the same lock.
                        synchronized(WorkScheduler.lock) {
                            val constraints =
                                Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build()
                            // LINEAR backoff makes retry delays grow by 10 s per attempt (10 s, 20
                            // s, 30 s…), and the constraint holds the work until a network is
                            // connected.
                            val request =
                                OneTimeWorkRequest.Builder(ConfirmationBackgroundWorker::class.java)
                                    .setConstraints(constraints)
                                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10_000L, TimeUnit.MILLISECONDS)
                                    .setInputData(data)
                                    .build()
                            WorkManager.getInstance(context)
                                .enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, request)
                        }
                    }
                }
            }

            PurchaseState.ConfirmedOnStore -> {
                onConfirmedOnStore(purchase, product)
            }

            // Expiry cancels any queued confirmation and pending verification; only subscriptions
            // and non-consumables notify the consumer.
            PurchaseState.Expired -> {
                C.logger.debug(C.marker, "expired")
                val uniqueWorkName = "confirmation_${purchase.productId}"
                synchronized(WorkScheduler.lock) {
                    WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName)
                }
                VerificationBackgroundWorker.cancelPending(context, purchase)
                if (product != null &&
                    (product.type == InAppProduct.InAppProductType.Subscription ||
                        product.type == InAppProduct.InAppProductType.NonConsumable)
                ) {
                    purchaseNotifier.notifyPurchaseExpired(product, purchase.toInAppPurchase())
                }
            }
        }
        notifyPurchaseVerificationState(purchase, product)
        scope.launch {
            schedulePurchaseVerification(purchase, product)
        }
    }

    /** Processes the stored purchases, then each one the repository updates, for as long as the scope runs. */
    suspend fun processPurchases() {
        StartProcessingPurchasesAction(this).invoke()
    }

    /**
     * Schedules background verification of the purchase.
     */
    private suspend fun schedulePurchaseVerification(
        purchase: Purchase,
        product: InAppProduct?,
    ) {
        // Unknown products, expired purchases and pending purchases are never verified.
        if (product == null) return
        if (purchase.state == PurchaseState.Expired ||
            purchase.state == PurchaseState.BuyPending
        ) {
            return
        }

        // Subscriptions are re-verified in any remaining state, while other products are verified
        // only while still Unverified.
        if (product.type == InAppProduct.InAppProductType.Subscription ||
            purchase.verificationState == VerificationState.Unverified
        ) {
            // Missing details return before the id is reserved, so a later pass can still schedule
            // verification.
            val productDetails = productRepository.getProductDetails(purchase.productId) ?: return

            synchronized(verificationQueue) {
                if (verificationQueue.contains(purchase.id)) {
                    return
                }
                verificationQueue.add(purchase.id)
            }

            // wait until config was loaded
            waitUntilAvailable(config)
            VerificationBackgroundWorker.enqueueVerification(
                context,
                jsonParser,
                productDetails,
                purchase,
                false,
            )
        }
    }

    /**
     * Performs the store confirmation for a purchase; `attempts > 0` is forwarded to the failure
     * notification.
     */
    suspend fun confirmPurchase(
        purchase: Purchase,
        product: InAppProduct,
        attempts: Int,
    ) {
        C.logger.debug(C.marker, "confirmation: ${purchase.productId}")
        try {
            serviceConnection.executeRequest {
                // Bridges the provider callback to a suspension; if the provider throws
                // synchronously, including when it is still unassigned, the coroutine resumes with
                // that failure.
                suspendCancellableCoroutine<Unit> { cont ->
                    val callback = ContinuationResultCallback(cont)
                    try {
                        purchaseConfirmationProvider(
                            product,
                            purchase.mapToInAppPurchase(),
                            callback,
                        )
                    } catch (e: Throwable) {
                        cont.resumeWith(Result.failure(e))
                    }
                }
            }
            C.logger.debug(C.marker, "confirmed: ${purchase.productId}")

            // A purchase not yet marked ConfirmedOnStore is updated in the repository; one already
            // in that state goes straight to `onConfirmedOnStore`.
            if (purchase.state != PurchaseState.ConfirmedOnStore) {
                purchaseRepository.updatePurchaseState(
                    purchase.id,
                    PurchaseState.ConfirmedOnStore,
                )
            } else {
                onConfirmedOnStore(purchase, product)
                C.logger.debug(C.marker, "consumed: ${product.id}")
            }

            confirmedPurchaseIds.removeSynchronized(purchase.id)
            purchaseNotifier.notifyPurchaseConsumed(product, purchase.toInAppPurchase())
        } catch (e: PurchaseRepository.PurchaseNotUpdatedException) {
            C.logger.debug(C.marker, "purchase not found: ${purchase.productId}")
            confirmedPurchaseIds.removeSynchronized(purchase.id)
            throw BackgroundWorker.WorkerException("Purchase does not exists anymore", e)
        } catch (e: Exception) {
            C.logger.error(C.marker, "failed confirming purchase: ${purchase.productId}", e)
            // Cancellation only frees the id, while other errors notify a failure and keep the id;
            // both cases are rethrown.
            if (e !is CancellationException) {
                purchaseNotifier.notifyPurchaseFailed(
                    product,
                    purchase.toInAppPurchase(),
                    attempts > 0,
                )
            } else {
                confirmedPurchaseIds.removeSynchronized(purchase.id)
            }
            throw e
        }
    }

    /**
     * Reports the verification result once, then marks it ConsumerNotified so later passes skip
     * it; a failed update is only logged, so the consumer may be told again.
     */
    suspend fun notifyPurchaseVerificationState(
        purchase: Purchase,
        product: InAppProduct?,
    ) {
        if (product == null ||
            purchase.state == PurchaseState.Expired ||
            purchase.verificationState == VerificationState.Unverified ||
            purchase.verificationState == VerificationState.ConsumerNotified
        ) {
            return
        }
        purchaseNotifier.notifyPurchaseVerificationState(product, purchase.toInAppPurchase())
        try {
            purchaseRepository.updatePurchaseVerification(
                purchase.id,
                VerificationState.ConsumerNotified,
            )
        } catch (e: Throwable) {
            C.logger.error(C.marker, "updatePurchaseVerification failed", e)
        }
    }

    /**
     * The id is recorded only after a successful notification, so missing details or an exception
     * lead to a retry on the next pass; the pending purchase is cleared regardless.
     */
    suspend fun onBuyCompleted(purchase: Purchase) {
        synchronized(buyCompletedIds) {
            if (buyCompletedIds.contains(purchase.id)) return
        }
        C.logger.debug(C.marker, "onBuyCompleted")
        try {
            productRepository.getProductDetails(purchase.productId)?.let {
                purchaseNotifier.notifyPurchaseCompleted(it, purchase.toInAppPurchase(), purchase)
                buyCompletedIds.addSynchronized(purchase.id)
            }
        } catch (e: Throwable) {
            C.logger.error(C.marker, "onBuyCompleted failed", e)
        }
        purchaseNotifier.clearPendingPurchase(purchase.productId)
    }

    /**
     * Deletes a consumable only once its verification state reached ConsumerNotified. Because
     * `processPurchase` calls this before reporting the verification state, deletion waits for a
     * later call.
     */
    suspend fun onConfirmedOnStore(
        purchase: Purchase,
        product: InAppProduct?,
    ) {
        C.logger.debug(C.marker, "onConfirmedOnStore: ${purchase.productId}")
        if (product == null) return

        try {
            if (product.type == InAppProduct.InAppProductType.Consumable &&
                purchase.verificationState == VerificationState.ConsumerNotified
            ) {
                purchaseRepository.deletePurchase(purchase.id)
            }
        } catch (e: Throwable) {
            C.logger.error(C.marker, "onConfirmedOnStore failed", e)
        }
    }

    /**
     * Fetches verification data, persists it when validity changed, and returns it.
     * `internalValidation` skips persisting but still refreshes config.
     */
    suspend fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: Purchase,
        internalValidation: Boolean,
        attempts: Int,
    ): PurchaseVerificationData {
        C.logger.debug(
            C.marker,
            "verifyPurchase | $internalValidation | ${purchase.productId}",
        )

        try {
            val verificationData =
                serviceConnection.executeRequest {
                    fetchVerificationData(purchase, productDetails, internalValidation)
                }
            C.logger.debug(C.marker, "verificationData|$verificationData|${purchase.verificationData}")
            // With no stored data, the left side is null and always differs; for example, a stored
            // `isValid` of false and a fetched true trigger an update and a config refresh.
            if (purchase.verificationData?.isValid != verificationData.isValid) {
                if (!internalValidation) {
                    purchaseRepository.updatePurchaseVerification(
                        purchase.id,
                        VerificationState.Verified,
                        verificationData,
                    )
                }
                config.refresh(ConfigReloadReason.PurchaseVerified)
            }
            return verificationData
        } catch (e: PurchaseRepository.PurchaseNotUpdatedException) {
            C.logger.debug(C.marker, "purchase not found: ${purchase.productId}")
            throw BackgroundWorker.WorkerException("Purchase does not exists anymore", e)
        } catch (e: Exception) {
            C.logger.error(C.marker, "failed verifying purchase: ${purchase.productId}", e)
            // Non-cancellation failures notify a verification error before being rethrown.
            if (e !is CancellationException) {
                purchaseNotifier.notifyPurchaseVerificationError(
                    productDetails,
                    purchase.toInAppPurchase(),
                    attempts > 0,
                )
            }
            throw e
        }
    }
}
