/*
 * Moves stored purchases through their processor states, notifying the consumer and scheduling
 * confirmation and verification work on the way. processPurchase reads the product for the
 * purchase's sku and routes it by state to the onBuy/onConfirmed handlers. It then dispatches any
 * new verification state and launches verification scheduling in the scope. processPurchaseUpdate
 * confirms a purchase on the store and verifyPurchase fetches and persists verification data, both
 * through serviceConnection. Four id lists, each locked on itself, are shared across calls so that
 * each purchase id is notified, confirmed or scheduled at most once while its id stays recorded.
 */
package app.billing5

import android.content.Context
import app.billing.mapping.toBillingPurchase
import app.billing.provider.PurchaseConfirmationProvider
import app.billing.provider.PurchaseVerificationProvider
import app.billing3.ProductRepository
import app.billing3.PurchaseRepository
import app.config.ConfigEventReason
import app.config.ext.awaitConfig
import app.net.JsonParser
import app.util4.addSynchronized
import app.util4.removeSynchronized
import billing.purchase.db.ProcessorState
import billing.purchase.db.VerificationState
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.api.Purchase.VerificationResult
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.repository.HistoryRepository
import com.ixtenix.felis.billing.core.worker.BackgroundWorker
import com.ixtenix.felis.billing.core.worker.ConfirmationBackgroundWorker
import com.ixtenix.felis.billing.core.worker.VerificationBackgroundWorker
import com.ixtenix.felis.billing.core.worker.WorkerScheduler
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class PurchaseProcessor(
    private val context: Context,
    private val config: Config,
    private val productRepository: ProductRepository,
    private val purchaseRepository: PurchaseRepository,
    private val historyRepository: HistoryRepository,
    private val purchaseNotifier: PurchaseNotifier,
    private val jsonParser: JsonParser,
    private val serviceConnection: ServiceConnection,
    private val scope: CoroutineScope
) {

    /**
     * Ids already handed to VerificationBackgroundWorker; checked and added under one lock so a
     * second call for the same id returns early.
     */
    private val scheduledVerificationIds = mutableListOf<Long>()
    /**
     * Ids whose store confirmation is enqueued or running; removed when confirmation finishes, is
     * cancelled or the purchase no longer exists, so it can be confirmed again.
     */
    private val confirmedIds = mutableListOf<Long>()
    /**
     * Ids already reported as pending or completed; seeded by initPurchase and filled by
     * onBuyPending/onBuyCompleted to suppress repeat notifications.
     */
    private val pendingIds = mutableListOf<Long>()
    private val completedIds = mutableListOf<Long>()

    private val purchases = mutableListOf<Purchase>()

    var purchaseVerificationProvider: PurchaseVerificationProvider? = null
    var purchaseConfirmationProvider: PurchaseConfirmationProvider? = null

    private var job: Job? = null

    var started = false

    /**
     * Seeding these lists before processing makes onBuyPending and onBuyCompleted skip the
     * notification for purchases that were already in that state; any other state is ignored here.
     */
    internal fun initPurchase(purchase: Purchase) {
        val state = purchase.state
        if (state == ProcessorState.BuyPending) {
            synchronized(pendingIds) {
                pendingIds.add(purchase.id)
            }
        } else if (state == ProcessorState.BuyCompleted) {
            completedIds.addSynchronized(purchase.id)
        }
    }

    internal suspend fun processPurchase(purchase: Purchase) {
        // May be null for an unknown sku; each handler and the verification steps below then skip
        // their product-dependent work.
        val product = productRepository.getProduct(purchase.sku)

        when (purchase.state) {
            ProcessorState.BuyPending -> onBuyPending(purchase, product)
            ProcessorState.BuyCompleted -> onBuyCompleted(purchase)
            ProcessorState.ConfirmedByConsumer -> onConfirmedByConsumer(purchase, product)
            ProcessorState.ConfirmedOnStore -> onConfirmedOnStore(purchase, product)
            ProcessorState.Expired -> {
                logger.debug { "Purchase has expired, cancelling its workers" }

                // Confirmation work is cancelled by its unique name, built from the sku, not the
                // purchase id.
                WorkerScheduler.cancelWork(context, "confirmation_" + purchase.sku)
                VerificationBackgroundWorker.cancel(context, purchase)

                // Only subscriptions and non-consumables receive an expiry dispatch; an expired
                // consumable just has its workers cancelled.
                if (product != null && (product.type == InAppProduct.InAppProductType.Subscription
                            || product.type == InAppProduct.InAppProductType.NonConsumable)
                ) {
                    val billingPurchase = purchase.toBillingPurchase()
                    purchaseNotifier.enqueue {
                        purchaseNotifier.dispatchPurchaseExpired(product, billingPurchase)
                    }
                }
            }
        }

        // Runs for every state, after the state handler, so a changed verification state is
        // reported even when the handler returned early.
        notifyPurchaseVerificationState(purchase, product)

        // Launched rather than awaited because scheduling waits on the config; processPurchase
        // returns without blocking on it.
        scope.launch {
            schedulePurchaseVerification(purchase, product)
        }
    }

    private suspend fun schedulePurchaseVerification(purchase: Purchase, product: InAppProduct?) {
        if (product == null) return

        val state = purchase.state
        // Since && binds tighter than ||, this skips expired and pending purchases, and
        // non-subscriptions already past Unverified; for example a Verified consumable is skipped
        // while a Verified subscription is verified again.
        if (state == ProcessorState.Expired || state == ProcessorState.BuyPending ||
            product.type != InAppProduct.InAppProductType.Subscription && purchase.verificationState != VerificationState.Unverified
        ) {
            return
        }

        val productDetails = productRepository.queryProduct(purchase.sku) ?: return

        // The id is recorded before awaiting the config, so concurrent calls cannot both enqueue
        // verification for the same purchase.
        synchronized(scheduledVerificationIds) {
            if (scheduledVerificationIds.contains(purchase.id)) {
                return
            }
            scheduledVerificationIds.add(purchase.id)
        }

        config.awaitConfig()

        VerificationBackgroundWorker.enqueueVerification(context, jsonParser, productDetails, purchase, false)
    }

    suspend fun processPurchaseUpdate(
        purchase: Purchase,
        product: InAppProductImpl?,
        runAttemptCount: Int
    ) {
        logger.debug { "Processing purchase: ${purchase.sku}: $product" }

        try {
            // The ConfirmPurchaseSuspend call suspends until the store answers; any exception it
            // raises goes to the catch blocks below.
            serviceConnection.execute(ConfirmPurchaseSuspend(this, product, purchase))

            logger.debug { "[CONFIRM] Purchase confirmed on store [sku=${purchase.sku}]" }

            /**
             * Persist the store confirmation, or finish it if it was persisted already.
             */
            if (purchase.state != ProcessorState.ConfirmedOnStore) {
                purchaseRepository.setState(purchase.id, ProcessorState.ConfirmedOnStore)
            } else {
                onConfirmedOnStore(purchase, product)
                logger.debug { "[CONFIRM] Purchase was already confirmed on store [sku=${purchase.sku}]" }
                // Throws IllegalStateException when no product is known, sending the purchase into
                // the generic failure path.
                checkNotNull(product)
            }

            removeSynchronized(purchase.id, confirmedIds)

            /**
             * Confirmation has finished without error/canceling -> enqueue NotifyProductRunnable
             */
            purchaseNotifier.enqueue(
                NotifyProductRunnable(purchaseNotifier, product!!, purchase.toBillingPurchase())
            )
        } catch (e: PurchaseRepository.PurchaseNotFoundException) {
            logger.warn { "[CONFIRM] Purchase ${purchase.sku} does not exist anymore" }
            removeSynchronized(purchase.id, confirmedIds)
            // A vanished purchase is reported as invalid input instead of being rethrown as is.
            throw BackgroundWorker.InvalidInputException("Purchase does not exists anymore", e)
        } catch (throwable: Exception) {
            logger.error(throwable) { "[CONFIRM] Confirmation failed [sku=${purchase.sku}]" }
            // Coroutine cancellation surfaces as this exception type, since the kotlinx one is an
            // alias of it.
            if (throwable is CancellationException) {
                /**
                 * Task was canceled, release the purchase so it can be confirmed again
                 */
                removeSynchronized(purchase.id, confirmedIds)
            } else {
                // Other failures still notify the consumer; isRestore is false on the first
                // attempt (runAttemptCount 0) and true on any retry, for example 2. The exception
                // is rethrown afterwards so the caller sees the failure.
                purchaseNotifier.enqueue(
                    NotifyPurchaseSuccessRunnable(
                        purchaseNotifier,
                        product!!,
                        purchase.toBillingPurchase(),
                        isRestore = runAttemptCount > 0
                    )
                )
            }
            throw throwable
        }
    }

    suspend fun notifyPurchaseVerificationState(
        purchase: Purchase,
        product: InAppProduct?
    ) {
        // Dispatches only when the purchase has a product, is not expired and its verification
        // state is neither Unverified nor ConsumerNotified.
        if (product == null) return
        if (purchase.state == ProcessorState.Expired) return
        if (purchase.verificationState == VerificationState.Unverified) return
        if (purchase.verificationState == VerificationState.ConsumerNotified) return

        purchaseNotifier.enqueue(DispatchRunnable(purchaseNotifier, product, purchase.toBillingPurchase()))

        try {
            // Marking ConsumerNotified stops the next call from dispatching again; if this write
            // fails the error is only logged and a later call may dispatch once more.
            purchaseRepository.setVerificationState(purchase.id, VerificationState.ConsumerNotified)
        } catch (throwable: Throwable) {
            logger.error(throwable) { "Failed to set verification state to ${VerificationState.ConsumerNotified} for $purchase" }
        }
    }

    suspend fun onBuyCompleted(purchase: Purchase) {
        synchronized(completedIds) {
            if (completedIds.contains(purchase.id)) {
                return
            }
        }

        logger.debug { "[BUY] Purchase completed [sku=${purchase.sku}]" }

        try {
            // The id is recorded only when the product query returns a product, so a failed or
            // empty query leaves the purchase eligible for a later notification.
            productRepository.queryProduct(purchase.sku)?.let { product ->
                val billingPurchase = purchase.toBillingPurchase()
                purchaseNotifier.notifyPurchaseCompleted(product.id) {
                    purchaseNotifier.dispatchPurchaseCompleted(product, purchase, billingPurchase)
                }
                completedIds.addSynchronized(purchase.id)
            }
        } catch (throwable: Throwable) {
            logger.error(throwable) { "[BUY] Failed to notify completed purchase [sku=${purchase.sku}]" }
        }
        // Clears the pending sku whatever the outcome, including after a logged failure.
        purchaseNotifier.clearPendingPurchase(purchase.sku)
    }

    fun onBuyPending(purchase: Purchase, product: InAppProduct?) {
        synchronized(pendingIds) {
            if (pendingIds.contains(purchase.id)) {
                return
            }
        }

        logger.debug { "[BUY] Purchase is pending [sku=${purchase.sku}]" }

        // With a null product nothing is dispatched or recorded, but the pending sku is still
        // cleared.
        product?.let {
            val billingPurchase = purchase.toBillingPurchase()
            purchaseNotifier.notifyPurchaseCompleted(it.id) {
                purchaseNotifier.dispatchPurchasePending(it, billingPurchase)
            }
            pendingIds.addSynchronized(purchase.id)
        }
        purchaseNotifier.clearPendingPurchase(purchase.sku)
    }

    fun onConfirmedByConsumer(purchase: Purchase, product: InAppProduct?) {
        synchronized(confirmedIds) {
            if (confirmedIds.contains(purchase.id)) {
                return
            }

            // Added inside the same lock as the check, so only the first caller for an id enqueues
            // a confirmation until the id is removed again.
            confirmedIds.add(purchase.id)
        }

        logger.debug { "[CONFIRM] Purchase confirmed by the consumer [sku=${purchase.sku}]" }

        product ?: return

        context.let {
            ConfirmationBackgroundWorker.enqueueConfirmation(it, jsonParser, purchase, product)
        }
    }

    suspend fun onConfirmedOnStore(purchase: Purchase, product: InAppProduct?) {
        logger.debug { "[CONFIRM] onConfirmedOnStore() [sku=${purchase.sku}]" }

        product ?: return

        try {
            // Only a consumable whose consumer has already been notified of verification is
            // consumed; consume failures are logged and swallowed.
            if (product.type == InAppProduct.InAppProductType.Consumable && purchase.verificationState == VerificationState.ConsumerNotified) {
                purchaseRepository.consume(purchase.id)
            }
        } catch (throwable: Throwable) {
            logger.error { "[CONFIRM] Failed to consume purchase" }
        }
    }

    @Throws(BackgroundWorker.InvalidInputException::class)
    suspend fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: Purchase,
        isManualFlow: Boolean,
        runAttemptCount: Int
    ): VerificationResult? {
        logger.debug { "[VERIFY] Verifying purchase: ${purchase.sku}: $productDetails" }

        try {
            val verificationData = serviceConnection.execute(
                VerificationDataLambda(
                    purchase,
                    this,
                    productDetails,
                    isManualFlow
                )
            ) as VerificationResult

            val local = purchase.verificationData
            val remote = verificationData

            logger.debug { "[VERIFY] Verification data [sku=${purchase.sku}]:\n$local\n$remote" }

            // Example: a subscription stored with token a and returned with token b counts as
            // invalidated even if validity is unchanged; other product types ignore the token.
            val tokenInvalidated = productDetails.type == InAppProduct.InAppProductType.Subscription &&
                    local?.token != remote.token

            // A change means no stored data, a flipped validity flag or an invalidated token;
            // otherwise the stored data is left untouched.
            val change = local == null || local.valid != remote.isValid() || tokenInvalidated

            /**
             * Nothing to persist when the stored verification data has not changed.
             */
            if (!change) {
                return verificationData
            }

            /**
             * The manual flow does not persist the verification state.
             */
            if (isManualFlow) {
                if (remote.isValid()) {
                    config.refresh(ConfigEventReason.IapVerify)
                }
            } else {
                // The automatic flow stores the new data with state Verified whether the remote
                // result is valid or not, then refreshes the config in both cases.
                purchaseRepository.markVerified(
                    purchaseId = purchase.id,
                    state = VerificationState.Verified,
                    verificationData = verificationData
                )
                config.refresh(ConfigEventReason.IapVerify)
            }

            // History follows the remote validity: a record is added when valid and cleared when
            // not; errors here are logged so the result is still returned.
            try {
                if (remote.isValid()) {
                    historyRepository.addRecord(productDetails, purchase)
                } else {
                    historyRepository.clearRecord(productDetails, purchase)
                }
            } catch (throwable: Throwable) {
                logger.error(throwable) { "[VERIFY] Failed to update purchase history" }
            }

            return verificationData
        } catch (e: PurchaseRepository.PurchaseNotFoundException) {
            logger.warn { "[VERIFY] Purchase ${purchase.sku} does not exist anymore" }
            // A vanished purchase becomes invalid input for the caller rather than an ordinary
            // failure.
            throw BackgroundWorker.InvalidInputException("Purchase does not exists anymore", e)
        } catch (throwable: Exception) {
            logger.error(throwable) { "[VERIFY] Verification failed [sku=${purchase.sku}]" }
            // As with confirmation, cancellation skips the notification; other failures notify
            // with isRestore set on retries, and all are rethrown.
            if (throwable !is CancellationException) {
                purchaseNotifier.enqueue(
                    NotifyProductDetailsRunnable(
                        purchaseNotifier,
                        productDetails,
                        purchase.toBillingPurchase(),
                        isRestore = runAttemptCount > 0
                    )
                )
            }
            throw throwable
        }
    }

}
