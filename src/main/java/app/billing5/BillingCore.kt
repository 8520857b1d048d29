/*
 * Provides the shared half of a billing implementation: load pulls collaborators from
 * BillingComponent and hands the subclass's store calls (product details, purchases, confirmation,
 * verification) to the repositories and purchase processor. Product loading runs in a cancellable
 * job. Its first success stops the purchase observer and starts pending-purchase processing once,
 * and each app resume reloads if a load has succeeded since the last resume. A purchase claims the
 * single pending-purchase slot on PurchaseNotifier, stores its token and runs the subclass flow
 * through the TaskRunner. Failures go through onPurchaseError, which notifies listeners, logs,
 * frees the slot and hides the progress dialog shown on the activity from showPaywall. load must
 * run before any other member, since nearly every field is lateinit.
 */
package app.billing5

import app.factory.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.billing.core.domain.SdkProductDetails
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import common.Checks
import app.async.CueHolder
import felis.billing.di.BillingComponent
import billing.purchase.InAppPurchase
import errors.PurchaseNotFoundException
import events.ReportPromo
import failure.FailReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import navigation.Destination
import billing.purchase.db.ProcessorState
import purchase.ActivityHolder
import purchase.PurchaseCallback
import app.billing3.BillingStore
import app.billing3.PurchaseRepository
import state.ApplicationState
import tracking.ReportAdClick
import util.addSynchronized
import util.awaitResumed
import util.removeSynchronized
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resumeWithException

/**
 * Subclasses supply the store-specific calls and launchPurchaseFlow; this class keeps the ordering
 * and shared state around them.
 */
abstract class BillingCore : Billing {
    private lateinit var appContext: Context
    private lateinit var scope: CoroutineScope
    private lateinit var analytics: Analytics
    private lateinit var component: BillingComponent

    /**
     * Never reassigned, so isAvailable always reports true.
     */
    private val available: Boolean = true

    private lateinit var applicationState: ApplicationState

    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Every purchase flow runs inside its execute block; load also registers a callback on it.
     */
    protected lateinit var serviceConnection: TaskRunner

    private lateinit var productRepository: BillingStore
    private lateinit var purchaseRepository: PurchaseRepository
    private lateinit var purchaseProcessor: PurchaseProcessor
    private lateinit var purchaseNotifier: PurchaseNotifier
    private lateinit var paidUser: PaidUser

    /**
     * Set only after the dialog was actually navigated to, so hideProgressDialog pops the back
     * stack only for a dialog this class showed.
     */
    private var progressDialogShown = false
    private var purchaseInProgress = false

    /**
     * Set after each successful product load; the next app resume clears it and reloads through
     * invalidateProducts.
     */
    private var productsStale = false
    /**
     * Non-null while a load coroutine is active; the coroutine clears it when its work ends,
     * whether it succeeded or failed.
     */
    private var productLoadJob : Job? = null
    /**
     * Last requested list, compared in loadProducts to skip a duplicate request while a load is
     * still running.
     */
    private var products: List<InAppProduct>? = null

    /**
     * Any task stored here is removed from the main-thread handler in onPurchaseError, so it
     * cannot run after the failure has been handled.
     */
    private var timeoutRunnable : PurchaseTimeoutTask? = null

    /**
     * Holds the showPaywall activity through activityRef; the progress dialog is shown and
     * dismissed on that activity.
     */
    private var activityHolder: ActivityHolder? = null

    private lateinit var billingHelper: BillingHelper

    private lateinit var preferences: Preferences

    /**
     * Set when purchase starts and cleared only by onPurchaseError.
     */
    private val purchasing = AtomicBoolean(false)

    final override fun isAvailable(): Boolean {
        return available
    }

    final override fun isPaidUser(): Boolean {
        return paidUser.isPaid()
    }

    final override fun addOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) {
        paidUser.addListener(listener)
    }

    final override fun removeOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) {
        paidUser.removeListener(listener)
    }

    open fun onLoadContext(context: Context) {}

    /**
     * Initialize BillingCore with the context provided.
     */
    override fun load(arg: Any) {
        // A non-Context argument fails here with ClassCastException, before any state is set.
        val context = arg as Context

        FelisErrorReporting.reportBreadcrumb("BillingCore", "load start")
        this.appContext = context.applicationContext

        // Each lateinit field of this class is assigned here and nowhere else, so calling other
        // members before load throws UninitializedPropertyAccessException.
        val instance = BillingComponent.getInstance()
        component = instance

        val state = instance.core.applicationState()
        Checks.checkNotNull(state)
        applicationState = state
        scope = instance.core.scope()
        Checks.checkNotNull(instance.core.backgroundScope())
        serviceConnection = instance.serviceConnectionProvider.get()
        productRepository = instance.productRepositoryProvider.get()
        purchaseRepository = instance.purchaseRepositoryProvider.get()
        instance.historyRepositoryProvider.get()
        purchaseProcessor = instance.purchaseProcessorProvider.get()
        purchaseNotifier = instance.purchaseNotifierProvider.get()
        paidUser = instance.paidUserProvider.get()
        billingHelper = instance.billingHelperProvider.get()
        preferences = instance.preferencesProvider.get()
        val loadedAnalytics = instance.core.analytics()
        Checks.checkNotNull(loadedAnalytics)
        analytics = loadedAnalytics

        // The repositories and processor call back into the subclass through these references
        // whenever they load or check data.
        purchaseRepository.setPurchasesLoader(::loadPurchases)
        productRepository.setProductDetailsLoader(::loadProductDetails)
        purchaseProcessor.purchaseConfirmationProvider = ::confirmPurchase
        purchaseProcessor.purchaseVerificationProvider = ::verifyPurchase
        // The job is stored on the processor so the first successful loadProducts can cancel
        // observePurchases before starting processPurchases.
        purchaseProcessor.job = purchaseProcessor.scope.launch {
            purchaseProcessor.observePurchases()
        }
        // The hook runs after all fields are set, so overrides can use them.
        onLoadContext(context)

        serviceConnection.setCallback(CueHolder(this))
        // Resumes of the application lifecycle reach onAppResume, which reloads stale products.
        applicationState.lifecycle.addObserver(lifecycleObserver)
        FelisErrorReporting.reportBreadcrumb("BillingCore", "load end")
    }

    abstract fun loadProductDetails(products: List<InAppProduct>, listener: BillingResultListener<List<SdkProductDetails>>)
    abstract fun loadPurchases(purchases: List<InAppPurchase>, listener: BillingResultListener<List<InAppPurchase>>)
    abstract fun confirmPurchase(product: InAppProduct, purchase: InAppPurchase, listener: BillingResultListener<Unit>)

    open fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: InAppPurchase,
        token: String?,
        listener: BillingResultListener<Purchase.PurchaseVerificationData>
    ) {
        // By default every purchase is reported as verified; overrides can inspect productDetails,
        // purchase and token.
        listener.onSuccess(PurchaseVerificationDataImpl(true))
    }

    /**
     * Empty and final, so subclasses cannot handle activity results through this method.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    abstract fun handleBillingState(listener: ServiceConnectionListener)

    /**
     * Confirms the purchase of the product provided.
     */
    final override fun confirmPurchase(product: InAppProduct) {
        // A missing purchase throws PurchaseNotFoundException, which runCatching swallows: no
        // state change, no event, and the caller is never told.
        scope.launch {
            runCatching {
                val purchase = purchaseRepository.getPurchase(product.id) ?: throw PurchaseNotFoundException()
                purchaseRepository.updateState(purchase.id, ProcessorState.ConfirmedByConsumer)
                purchase
            }.onSuccess { purchase ->
                analytics.logEvent(ReportPromo(
                    referrer = "iap",
                    eventType = "provide-content",
                    sendImmediately = true,
                    label = purchase.transactionId,
                    value = product.id
                ))
            }
        }
    }

    /**
     * Load inApp products.
     *
     * @param products List<InAppProduct>
     */
    final override fun loadProducts(products: List<InAppProduct>) {
        // Example: calling with list A twice while the first load runs returns early the second
        // time; once that load finishes and clears the job, another call with A loads again.
        if (this.products == products && productLoadJob != null) return

        productLoadJob?.cancel(CancellationException("new product list load request, cancel old one"))

        productLoadJob = scope.launch {
            runCatching {
                // Recorded inside the coroutine, so a job canceled before it starts leaves the
                // previous list in place.
                this@BillingCore.products = products
                val store = component.createStore()
                // The load runs on the store's own dispatcher, and its result becomes
                // loadedProducts below.
                withContext(store.dispatcher) { store.loadProducts(products) }
            }.also { productLoadJob = null }
                    .onSuccess { loadedProducts ->
                        // If product details updated successfully
                        productsStale = true
                        // Listeners are notified through the notifier's queue rather than inline.
                        purchaseNotifier.enqueue { purchaseNotifier.notifyProductSkuChanged(loadedProducts) }
                        // Stops the observePurchases job started in load; later successful loads
                        // find it already null.
                        purchaseProcessor.job?.cancel()
                        purchaseProcessor.job = null
                        // Pending purchases are processed only once
                        synchronized(purchaseProcessor) {
                            if (purchaseProcessor.started) return@onSuccess
                            purchaseProcessor.started = true
                        }
                        purchaseProcessor.scope.launch { purchaseProcessor.processPurchases() }
                    }
        }
    }

    final override fun addPurchaseListener(listener: Billing.PurchaseListener) {
        // PurchaseListener instances are kept in billingListeners.
        purchaseNotifier.billingListeners.addSynchronized(listener)
    }

    final override fun removePurchaseListener(listener: Billing.PurchaseListener) {
        removeSynchronized(listener, purchaseNotifier.billingListeners)
    }
    final override fun addProductsListener(listener: Billing.ProductsListener) {
        // ProductsListener instances are kept in purchaseListeners, and removal uses the same
        // collection.
        purchaseNotifier.purchaseListeners.addSynchronized(listener)
    }

    final override fun removeProductsListener(listener: Billing.ProductsListener) {
        removeSynchronized(listener, purchaseNotifier.purchaseListeners)
    }

    final override fun isReady(): Boolean {
        // Readiness is the paid user's ads-free status.
        return paidUser.isAdsFree()
    }

    /**
     * Open the subscription center.
     */
    final override fun openSubscriptionCenter(activity: Activity, params: String?) {
        // Runs inside scope, so an exception from openSubscriptionCenter2, including the default
        // one, is not thrown to this caller.
        scope.launch {
            openSubscriptionCenter2(activity, params)
        }
    }

    open fun openSubscriptionCenter2(activity: Activity, params: String?): Unit =
        throw IllegalStateException("Current billing implementation does not support opening subscription center")

    /**
     * Returns true if the subscription center is available.
     */
    override fun isSubscriptionCenterAvailable(): Boolean {
        // Defaults to false, matching openSubscriptionCenter2, which throws unless overridden.
        return false
    }

    final override fun showPaywall(activity: FragmentActivity) {
        // The same activity changes nothing; a different one detaches the old holder's observer,
        // clears its reference, then replaces the holder.
        if (activityHolder?.activityRef?.get() != activity) {
            activityHolder?.let { holder ->
                holder.activityRef.get()?.lifecycle?.removeObserver(holder.observer)
                holder.activityRef.clear()
            }
            activityHolder = ActivityHolder(activity)
        }
    }

    /**
     * Purchase an inapp product.
     *
     * @param product InAppProduct
     */
    final override fun purchase(activity: Activity, product: InAppProduct, token: String?): Boolean {
        // The pending id is claimed under the notifier lock and freed by clearPendingPurchase in
        // onPurchaseError; example: purchase(p1) returns true, and purchase(p2) before that
        // release returns false without starting anything.
        synchronized(purchaseNotifier.lock) {
            if (purchaseNotifier.pendingPurchase != null) {
                return false
            }
            purchaseNotifier.pendingPurchase = product.id
        }

        purchasing.set(true)

        scope.launch {
            // The token, possibly null, is stored under the product id; onPurchaseError removes
            // the same key.
            preferences.putString(product.id, token)
            try {
                serviceConnection.execute {
                    // Suspends until the continuation handed to PurchaseCallback is resumed,
                    // keeping the whole flow inside execute.
                    suspendCancellableCoroutine<Unit> { cont ->
                        val cb = PurchaseCallback(cont)
                        try {
                            purchaseInProgress = true
                            showProgressDialog()
                            launchPurchaseFlow(activity, product, cb)
                        } catch (ex: Throwable) {
                            // A synchronous throw from showing the dialog or from
                            // launchPurchaseFlow resumes the continuation with the error instead
                            // of leaving the coroutine suspended.
                            cont.resumeWithException(ex)
                        }
                    }
                }
            } catch (t: Throwable) {
                purchaseInProgress = false
                // Errors reaching here become FailReason.Failure, so listeners and analytics see a
                // normal failure.
                onPurchaseError(FailReason.Failure(t))
            }
        }

        // True means the flow was scheduled, not that the purchase succeeded.
        return true
    }

    abstract fun launchPurchaseFlow(activity: Activity, product: InAppProduct, callback: PurchaseCallback)

    /**
     * Only onResume acts; the other callbacks are empty.
     */
    private val lifecycleObserver = object: DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {}
        override fun onStart(owner: LifecycleOwner) {}
        override fun onResume(owner: LifecycleOwner) {
            onAppResume()
        }
        override fun onPause(owner: LifecycleOwner) {}
        override fun onStop(owner: LifecycleOwner) {}
        override fun onDestroy(owner: LifecycleOwner) {}
    }

    final override fun handleIntent(intent: Intent) {
        // The intent is not read; this only clears purchaseInProgress.
        purchaseInProgress = false
    }

    fun onPurchaseError(failReason: FailReason) {
        // These flags are reset synchronously, before the launched cleanup runs.
        purchasing.set(false)

        timeoutRunnable?.also { handler.removeCallbacks(it) }
        timeoutRunnable = null

        scope.launch {
            val pendingPurchase = purchaseNotifier.pendingPurchase
            if (pendingPurchase != null) {
                val original = productRepository.queryProductDetails(pendingPurchase)

                // Listeners are told only when details are found for the pending id; the token
                // removal and the log below run either way.
                if (original != null) {
                    purchaseNotifier.notifyPurchaseCompleted(original.id) {
                        purchaseNotifier.notifyPurchaseFailed(original, failReason)
                    }
                }

                preferences.remove(pendingPurchase)

                analytics.logEvent(ReportAdClick(
                    referrer = "iap",
                    eventType = "on-buy-failed",
                    sendImmediately = true,
                    host = pendingPurchase,
                    description = when (failReason) {
                        is FailReason.Canceled -> "canceled"
                        is FailReason.Failure -> "failure(${failReason.error.message})"
                        else -> "owned"
                    },
                    details = failReason.code
                ))
            }
            // Runs even when nothing was pending, freeing the slot so purchase accepts a new
            // request.
            purchaseNotifier.clearPendingPurchase(null)

            // An already owned item means the local purchases are out of date, so they are refreshed
            if (failReason is FailReason.ItemAlreadyOwned) {
                // Refresh errors are swallowed so the progress dialog is still hidden.
                runCatching {
                    purchaseRepository.refreshPurchases(productRepository.readStoredPurchases())
                }
            }
            hideProgressDialog()
        }
    }

    private fun onAppResume() {
        scope.launch {
            invalidateProducts()
        }
    }

    private fun showProgressDialog() {
        // Shown at most once until hidden; without a held activity nothing happens and the flag
        // stays false.
        if (!progressDialogShown) {
            val activity = activityHolder?.activityRef?.get()
            if (activity != null) {
                progressDialogShown = true
                Checks.findNavigation(activity).navigate(Destination.ProgressDialog)
            }
        }
    }

    private suspend fun hideProgressDialog() {
        if (!progressDialogShown) return
        // Waits for the held activity to resume, then reads the reference again because
        // showPaywall may have replaced it meanwhile.
        activityHolder?.activityRef?.get()?.awaitResumed()
        val activity = activityHolder?.activityRef?.get()
        val dismissed = activity != null && Checks.findNavigation(activity)?.popBackStack() == true
        // If no activity is held or the pop fails, the flag stays true so a later call tries
        // again.
        progressDialogShown = !dismissed
    }

    private suspend fun invalidateProducts() {
        if (productsStale) {
            // Cleared before loading, so each successful load triggers at most one reload on a
            // later resume, and that reload only sets the flag again if it succeeds.
            productsStale = false
            loadProducts(productRepository.readStoredPurchases())
        }
    }
}
