/*
 * Keeps the store-independent billing state and drives it through the abstract store calls. load
 * must run first, because it assigns the lateinit fields, builds the Room-backed purchase
 * processor and registers a lifecycle observer that reloads products on resume. A product load
 * fetches store details and then owned purchases, stores each owned purchase, notifies listeners
 * and starts the processor once. A purchase is admitted only while the notifier's pending product
 * is empty; that slot is freed by the continuation the store's update handler resumes or by
 * onPurchaseError. The in-memory purchases list is shared across scope coroutines and guarded by
 * synchronized blocks, and the paid and ad-free flags persist in private SharedPreferences.
 */
package com.ixtenix.felis.billing.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.annotation.CallSuper
import androidx.annotation.Keep
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.room.Room
import app.ServiceLocator
import app.billing.BillingPurchaseFlow
import app.billing.PurchaseFailReason
import app.billing.StoreProduct
import app.billing5.PurchaseNotifier
import app.events2.OnBuyFailedEvent
import app.events2.ProvideContentEvent
import app.factory.Analytics
import app.init.LoggerHolder
import app.lifecycle.LifecycleProvider as ApplicationState
import app.purchase.PurchaseState
import app.util2.addSynchronized
import app.util2.forEachSnapshot
import app.util2.removeSynchronized
import billing.purchase.BillingLogs
import billing.purchase.ConfirmPurchaseRef
import billing.purchase.InAppPurchase
import billing.purchase.PurchaseHistoryRecord
import billing.purchase.ProductRepository
import billing.purchase.PurchasePreferences
import billing.purchase.PurchaseProcessor
import billing.purchase.PurchaseRepository
import billing.purchase.PurchaseTimeoutTask
import billing.purchase.PurchasesNotifyRunnable
import billing.purchase.ResultCallback
import billing.purchase.SharedPreferencesPurchaseStore
import billing.purchase.VerifyPurchaseRef
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.api.PurchaseImpl
import com.ixtenix.felis.billing.api.StoreInAppProductImpl
import com.ixtenix.felis.billing.core.database.BillingDatabase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import exceptions.PurchaseNotFoundException
import felis.billing.di.BillingComponent
import felis.billing.di.billingJsonCodec
import javax.inject.Provider
import helpers.ActivityHolder
import helpers.ContinuationCallback
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import navigation.Destination
import navigation.navigation

/**
 * The store-independent half of Billing: it connects through [connectService], loads the products
 * and the user's purchases, runs one purchase at a time (the notifier's pending product), and tells
 * the listeners through the purchase notifier. The store's half (Play's BillingClient in
 * app/billing/GoogleBilling) fills the abstract calls.
 */
abstract class BillingCore : Billing {

    /**
     * Set in load from BillingComponent.instance right after that singleton is built, so it is the
     * same object the workers read.
     */
    internal lateinit var component: BillingComponent
    /**
     * Supplied by the locator's getPurchaseStore; load adds lifecycleObserver to its lifecycle.
     */
    lateinit var applicationState: ApplicationState
    abstract var scope: CoroutineScope
    /**
     * Every store call goes through its executeRequest; at the end of load it gets a
     * BillingCoreConnectionProvider wrapping this object.
     */
    lateinit var serviceConnection: ServiceConnection
    /**
     * Holds the pending product id under its lock, the listener lists, and the queue that receives
     * the notification enqueued after a product load.
     */
    lateinit var purchaseNotifier: PurchaseNotifier
    internal lateinit var purchaseProcessor: PurchaseProcessor
    lateinit var preferences: PurchasePreferences
    abstract var analytics: Analytics
    /**
     * The private felis_billing preferences file; it backs the paid and ad-free flags and, through
     * the SharedPreferencesPurchaseStore lambda, the saved payloads.
     */
    private lateinit var paidUserPreferences: SharedPreferences

    /**
     * Set true when purchase admits a product and set back to false only in onPurchaseError.
     */
    var purchasing = AtomicBoolean(false)

    override fun isAvailable(): Boolean = true

    /**
     * Created on first use; hideProgressDialog posts through it, and onPurchaseError passes it to
     * the timeout task.
     */
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Keeps the dialog from being shown twice and keeps hideProgressDialog from popping the back
     * stack when no dialog was shown.
     */
    var progressDialogShown = false

    /** True while a purchase flow is open in the store. */
    val purchaseInProgress = AtomicBoolean(false)
    /**
     * True only after a successful load; invalidateProducts clears it before reloading, so further
     * resumes start no reload until that load succeeds.
     */
    var productsLoaded = false

    /** The products load that runs; a load asked for while it runs is refused. */
    var productLoader: Job? = null

    /** Set while a purchase waits for the store's answer; the store's update handler resumes it once. */
    var purchaseContinuation: PurchaseContinuation? = null

    /**
     * Gets the product the purchase was started for and the product the store reports as bought;
     * the implementation set in purchase frees the pending slot only when the two match.
     */
    fun interface PurchaseContinuation {
        fun resume(pendingProductId: String?, purchasedProductId: String)
    }

    /**
     * A timeout task for the open purchase; onPurchaseError cancels it through mainHandler and
     * drops it.
     */
    var pendingCallback: PurchaseTimeoutTask? = null

    /**
     * Replaced by showPaywall when a different activity arrives, after the old holder is released.
     */
    var activityHolder: ActivityHolder? = null
    var appContext: Context? = null

    val currentActivity: FragmentActivity?
        get() = activityHolder?.activity

    /**
     * The list last passed to loadProducts, empty for null; product lookups by id search it, so
     * events for any other id are ignored.
     */
    private var requestedProducts: List<InAppProduct> = emptyList()
    private var productDetails: List<InAppProductDetails> = emptyList()
    /**
     * Every access is wrapped in synchronized(purchases), because loads, processing and consume
     * all touch it from scope coroutines.
     */
    private val purchases = mutableListOf<InAppPurchase>()
    private val paidUserListeners = mutableListOf<Billing.OnPaidUserChangedListener>()

    /** The products asked for and their store details, as the purchase processor reads them. */
    private val loadedProducts = object : ProductRepository {
        // Each lookup reads the fields at call time, so a reload that replaces requestedProducts
        // or productDetails changes what the processor sees.
        override suspend fun getProduct(productId: String): InAppProduct? = requestedProducts.find { it.id == productId }

        override suspend fun getProducts(): List<InAppProduct> = requestedProducts

        // Null for an id until a load whose details include that id has succeeded.
        override suspend fun getProductDetails(productId: String): InAppProductDetails? = productDetails.find { it.productId == productId }
    }

    /** The purchase processor's steps that change the store's own state. */
    private val processedPurchases = object : PurchaseNotifier.ProcessedPurchaseListener {
        // Ignored for an id that was not requested; storeProduct is also null until details for
        // the id are loaded, and then no Purchased result reaches the listeners.
        override fun onPurchaseCompleted(productId: String, purchase: InAppPurchase) {
            val product = requestedProducts.find { it.id == productId } ?: return
            storeProduct(product)?.let { notify(BillingPurchaseFlow.Purchased(product, it)) }
        }

        override fun onPurchaseVerified(product: InAppProduct, purchase: InAppPurchase) {
            synchronized(purchases) {
                // Matches by token and copies only the verification data onto the stored entry; an
                // unknown token leaves the list unchanged, but the paid check below still runs.
                val index = purchases.indexOfFirst { it.token == purchase.token }
                if (index >= 0) purchases[index] = purchases[index].copy(verificationData = purchase.verificationData)
            }
            // only a receipt the backend found valid makes the user paid
            if (purchase.verificationData?.isValid == true) setPaidUser(product)
        }
    }

    /**
     * Only onResume does anything; the other callbacks are empty.
     */
    val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {}
        override fun onStart(owner: LifecycleOwner) {}
        override fun onResume(owner: LifecycleOwner) {
            onAppResume()
        }
        override fun onPause(owner: LifecycleOwner) {}
        override fun onStop(owner: LifecycleOwner) {}
        override fun onDestroy(owner: LifecycleOwner) {}
    }

    /**
     * Assigns the fields in dependency order. onInitialize runs once the notifier and preferences
     * exist but before the processor, database and connection provider do, so an override must not
     * read purchaseProcessor or component.
     */
    override fun load(arg: Context) {
        FelisErrorReporting.reportBreadcrumb("BillingCore", "load start")
        // Keeps the application context rather than the caller's, so a passed activity is not
        // held.
        appContext = arg.applicationContext
        val component = ServiceLocator.instance

        applicationState = component.getPurchaseStore()
        scope = component.getIoScope()
        // only resolved, the value itself is not needed here
        component.getConfig()
        analytics = component.getDataStore()
        serviceConnection = ServiceConnectionImpl(scope, analytics)
        purchaseNotifier = PurchaseNotifier(scope)
        paidUserPreferences = arg.getSharedPreferences("felis_billing", Context.MODE_PRIVATE)
        // The lambda reads paidUserPreferences on each use rather than capturing a value now.
        preferences = SharedPreferencesPurchaseStore { paidUserPreferences }

        onInitialize(arg)

        // The stored purchases: the Room database, the processor that drives them through the
        // workers, and the component the workers read them from.
        val jsonParser = billingJsonCodec()
        // The processor provider is a lambda over the field, so it resolves the processor assigned
        // below; calling it before that assignment would throw because the lateinit is not yet
        // set.
        BillingComponent.instance = BillingComponent(component.getIoDispatcher(), Provider { jsonParser }, Provider { purchaseProcessor })
        this.component = BillingComponent.instance
        // Builds the database felis_billing.db on the application context; only its purchase DAO
        // is used, wrapped in the repository the processor owns.
        val database = Room.databaseBuilder(arg.applicationContext, BillingDatabase::class.java, "felis_billing.db").build()
        purchaseProcessor = PurchaseProcessor(
            arg.applicationContext, component.getConfig(), loadedProducts, PurchaseRepository(database.getPurchaseDao()),
            purchaseNotifier, jsonParser, serviceConnection, scope,
        )
        // Routes the processor's completed and verified events to processedPurchases, which update
        // listeners, the in-memory list and the paid flags.
        purchaseNotifier.processedListener = processedPurchases
        val processor = purchaseProcessor
        processor.purchaseConfirmationProvider = ConfirmPurchaseRef(this)::invoke
        processor.purchaseVerificationProvider = VerifyPurchaseRef(this)::invoke

        serviceConnection.setConnectionProvider(BillingCoreConnectionProvider(this))

        // Registered last, so a resume can start a reload only once every field it reads is set.
        applicationState.lifecycle.addObserver(lifecycleObserver)
        FelisErrorReporting.reportBreadcrumb("BillingCore", "load end")
    }

    /**
     * Empty hook for subclasses.
     */
    open fun onInitialize(context: Context) {
    }

    /**
     * Runs the reload check on scope instead of the lifecycle callback's thread.
     */
    private fun onAppResume() {
        scope.launch {
            invalidateProducts()
        }
    }

    // Reloads the products once after they were loaded, e.g. when the app comes back to the foreground.
    private fun invalidateProducts() {
        // Example: after a successful load, the first resume clears the flag and reloads the same
        // list; before any load has succeeded a resume does nothing.
        if (productsLoaded) {
            productsLoaded = false
            loadProducts(requestedProducts)
        }
    }

    /**
     * The callers (ads, news) read it as the ad-free state: ads are enabled and news shown only
     * while it is false. True once a product that removes ads was bought.
     */
    override fun isReady(): Boolean = paidUserPreferences.getBoolean(PREF_KEY_IS_AD_FREE, false)

    /**
     * Only records the activity that showProgressDialog uses; the same activity keeps its holder,
     * a new one replaces and releases the old.
     */
    override fun showPaywall(activity: FragmentActivity) {
        if (activityHolder?.activity != activity) {
            activityHolder?.release()
            activityHolder = ActivityHolder(activity)
        }
    }

    /**
     * Products listeners go into the notifier's purchaseListeners, a list separate from the one
     * purchase listeners use.
     */
    override fun addProductsListener(listener: Billing.ProductsListener) {
        purchaseNotifier.purchaseListeners.addSynchronized(listener)
    }

    override fun removeProductsListener(listener: Billing.ProductsListener) {
        purchaseNotifier.purchaseListeners.removeSynchronized(listener)
    }

    /**
     * Added through the notifier's addListener but removed directly from billingListeners, the
     * list that notify iterates.
     */
    override fun addPurchaseListener(listener: Billing.PurchaseListener) {
        purchaseNotifier.addListener(listener)
    }

    override fun removePurchaseListener(listener: Billing.PurchaseListener) {
        purchaseNotifier.billingListeners.removeSynchronized(listener)
    }

    /**
     * Called from setPaidUser only when a flag changes from false to true.
     */
    override fun addOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) {
        paidUserListeners.addSynchronized(listener)
    }

    override fun removeOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) {
        paidUserListeners.removeSynchronized(listener)
    }

    /**
     * Persisted across restarts; this class only ever writes true to it.
     */
    override fun isPaidUser(): Boolean = paidUserPreferences.getBoolean(PREF_KEY_IS_PAID_USER, false)

    /** Ad-free once a product that removes ads is owned (the same state as isReady). */
    override fun isAdFree(): Boolean = isReady()

    override fun isSubscriptionCenterAvailable(): Boolean = false

    /**
     * Calls the hook on scope, so with the default hook the IllegalStateException is thrown inside
     * that coroutine rather than to the caller.
     */
    override fun openSubscriptionCenter(activity: Activity, subsSourceName: String?) {
        scope.launch {
            openSubscriptionCenter2(activity, subsSourceName)
        }
    }

    open fun openSubscriptionCenter2(activity: Activity, sku: String?) {
        throw IllegalStateException("Current billing implementation does not support opening subscription center")
    }

    abstract fun connectService(listener: ConnectionListener)

    /**
     * Each abstract store call reports through a ResultCallback; request turns that into a
     * suspending result or thrown exception.
     */
    internal abstract fun loadProductDetails(products: List<InAppProduct>, listener: ResultCallback<List<InAppProductDetails>>)
    internal abstract fun launchBillingFlow(activity: Activity, product: InAppProduct, listener: ResultCallback<Unit>)
    internal abstract fun loadPurchases(savedPurchases: List<InAppPurchase>, listener: ResultCallback<List<InAppPurchase>>)
    internal abstract fun loadPurchaseHistoryRecords(listener: ResultCallback<List<PurchaseHistoryRecord>>)
    internal abstract fun confirmPurchase(product: InAppProduct, purchase: InAppPurchase, listener: ResultCallback<Unit>)

    /** Runs a store call with a listener as a suspending call, once the service is connected. */
    private suspend fun <T> request(call: (ResultCallback<T>) -> Unit): T =
        serviceConnection.executeRequest {
            // ContinuationCallback resumes cont from the store's callback; a throw while starting
            // the call resumes it with that exception instead.
            suspendCancellableCoroutine { cont ->
                try {
                    call(ContinuationCallback(cont))
                } catch (t: Throwable) {
                    cont.resumeWithException(t)
                }
            }
        }

    /**
     * Records the list at once, even when a running load makes this call return without loading,
     * so the next reload uses it. Details and then owned purchases are fetched in that order; if
     * either fails, the earlier details and purchases stay untouched.
     */
    override fun loadProducts(products: List<InAppProduct>?) {
        val list = products.orEmpty()
        requestedProducts = list
        scope.launch {
            // Skips when another load has registered itself as productLoader.
            if (productLoader != null) return@launch
            runCatching {
                productLoader = coroutineContext[Job]
                val details = request { loadProductDetails(list, it) }
                // Passes a copy taken under the lock, so the store call does not see the list
                // change underneath it.
                val owned = request { loadPurchases(synchronized(purchases) { purchases.toList() }, it) }
                details to owned
            }.onSuccess { (details, owned) ->
                productDetails = details
                synchronized(purchases) {
                    // Replaced wholesale by the store's answer, so local entries the store did not
                    // return are dropped.
                    purchases.clear()
                    purchases.addAll(owned)
                }
                // A stored purchase that the store no longer holds expires; purchases made while the
                // app was away (or still to be confirmed) are stored. The load ends after this.
                purchaseProcessor.purchaseRepository.removeExpiredPurchases(list, owned)
                // Each owned purchase is stored with its saved payload; processPurchase skips ids
                // that were not requested.
                owned.forEach { processPurchase(it) }
                // Cleared only after storing, so a load asked for during that work is still
                // refused.
                productLoader = null
                productsLoaded = true
                // Example: details for a and b with a requested list of [a, c] give one entry, for
                // a; products without details and details for unlisted ids are both left out.
                val loaded = details.mapNotNull { detail -> list.find { it.id == detail.productId }?.let { storeProduct(it) } }
                val notifier = purchaseNotifier
                notifier.enqueue(PurchasesNotifyRunnable(notifier, loaded))
                val processor = purchaseProcessor
                // processing of pending purchases is started only once
                val startProcessing = synchronized(processor) {
                    if (processor.processingStarted) {
                        false
                    } else {
                        processor.processingStarted = true
                        true
                    }
                }
                if (startProcessing) {
                    // Launched on the processor's scope, so the load coroutine does not wait for
                    // processing to finish.
                    processor.scope.launch {
                        processor.processPurchases()
                    }
                }
            }.onFailure {
                // Cleared on failure too; otherwise every later load would be refused.
                productLoader = null
                LoggerHolder.getLogger().error(BillingLogs.marker, "loading products failed", it)
            }
        }
    }

    /**
     * Null when the store has no details for the product. The purchase part uses the last
     * in-memory purchase for that product id, and a missing transaction id becomes an empty
     * string.
     */
    private fun storeProduct(product: InAppProduct): StoreProduct? {
        val details = productDetails.find { it.productId == product.id } ?: return null
        val purchase = synchronized(purchases) { purchases.lastOrNull { it.productId == product.id } }
        return StoreInAppProductImpl(
            product.id,
            product.type,
            product.removesAds(),
            details.price,
            details.amount,
            details.introductoryPrice,
            details.introductoryAmount,
            details.currencyCode,
            purchase?.let {
                PurchaseImpl(it.state, it.verificationData, it.isAcknowledged, it.isPromotional, it.transactionId ?: "", it.paymentType)
            },
        )
    }

    /**
     * Returns false only when another purchase holds the pending slot; otherwise it returns true
     * at once, and a failure to open the flow arrives later through onPurchaseError.
     */
    override fun purchase(activity: Activity, product: InAppProduct, offerToken: String?): Boolean {
        val notifier = purchaseNotifier
        // only one product may be purchased at a time
        val started = synchronized(notifier.lock) {
            if (notifier.pendingPurchase != null) {
                false
            } else {
                notifier.pendingPurchase = product.id
                true
            }
        }
        if (!started) {
            return false
        }
        purchasing.set(true)
        scope.launch {
            // Saves the offer token under the product id before the flow opens, so processPurchase
            // can store it with the purchase the store reports.
            preferences.savePayload(product.id, offerToken)
            try {
                serviceConnection.executeRequest {
                    suspendCancellableCoroutine<Unit> { cont ->
                        val callback = ContinuationCallback(cont)
                        try {
                            // Set before the flow launches; the catch below and handleIntent are
                            // where it is cleared again.
                            purchaseInProgress.set(true)
                            showProgressDialog()
                            launchBillingFlow(activity, product, callback)
                        } catch (t: Throwable) {
                            cont.resumeWithException(t)
                        }
                    }
                }
                // The flow is open; the store's update handler resumes this once with the product
                // bought, which ends the open purchase so that another may start.
                purchaseContinuation = PurchaseContinuation { pending, purchased ->
                    if (pending == purchased) notifier.clearPendingPurchase(purchased)
                }
            } catch (ex: Throwable) {
                // Any throw from the connection or the launch, including one resumed into cont,
                // ends here, and onPurchaseError then calls clearPendingPurchase.
                purchaseInProgress.set(false)
                onPurchaseError(PurchaseFailReason.Error(ex))
            }
        }
        return true
    }

    /**
     * Without a current activity nothing happens and the flag stays false, so hideProgressDialog
     * pops nothing later.
     */
    private fun showProgressDialog() {
        if (!progressDialogShown) {
            val activity = currentActivity
            if (activity != null) {
                progressDialogShown = true
                activity.navigation.navigateToDestination(Destination.ProgressDialogDestination.progressDialogDestination)
            }
        }
    }

    // Navigation's canNavigateBack takes the back step: it pops the dialog off the back stack, on
    // the main thread (the store's calls run on the billing scope's background threads).
    private fun hideProgressDialog() {
        if (progressDialogShown) {
            progressDialogShown = false
            currentActivity?.let {
                mainHandler.post { it.navigation.canNavigateBack() }
            }
        }
    }

    /** The product the open purchase is for, null when none is open. */
    fun purchaseSource(): String? = synchronized(purchaseNotifier.lock) { purchaseNotifier.pendingPurchase }

    /**
     * Resets the purchase state at once, then on scope hides the dialog, reports the failure,
     * clears the payload, tracks the event and clears the pending slot. The failure is reported to
     * listeners only when the pending id is among the requested products, but the payload clear
     * and tracking happen for any pending id.
     */
    fun onPurchaseError(failReason: PurchaseFailReason) {
        purchasing.set(false)
        pendingCallback?.cancelTimeout(mainHandler, null)
        pendingCallback = null
        purchaseContinuation = null
        scope.launch {
            hideProgressDialog()
            val productId = purchaseNotifier.pendingPurchase
            productId?.let { id ->
                requestedProducts.find { it.id == id }?.let { inAppProduct ->
                    val notifier = purchaseNotifier
                    // The error notification is handed over as the runnable of
                    // notifyPurchaseCompleted, so its delivery is left to the notifier's
                    // completion handling for that id.
                    notifier.notifyPurchaseCompleted(inAppProduct.id, Runnable {
                        notifier.notifyPurchaseError(inAppProduct, failReason)
                    })
                }
                preferences.clearPayload(id)
                analytics.track(OnBuyFailedEvent(id, failReason, failReason.code))
            }
            purchaseNotifier.clearPendingPurchase(null)
            // On a timeout the stored purchases of every requested product are removed; a failure
            // there is swallowed by runCatching.
            if (failReason is PurchaseFailReason.Timeout) {
                runCatching {
                    val repository = purchaseProcessor.purchaseRepository
                    val products = requestedProducts
                    repository.removePurchases(products)
                }
            }
        }
    }

    /**
     * A purchase the store reported is stored (with the payload saved when it was started); the
     * purchase processor announces it (pending or bought), has its receipt checked by the backend
     * (only a receipt found valid makes the user paid) and confirms it to the store once the game
     * has handed out its content.
     */
    suspend fun processPurchase(purchase: InAppPurchase) {
        // The dialog is hidden first, even for a product that was not requested. The new purchase
        // replaces any entry with the same token, so a repeated report leaves one entry.
        hideProgressDialog()
        val product = requestedProducts.find { it.id == purchase.productId } ?: return
        synchronized(purchases) {
            purchases.removeAll { it.token == purchase.token }
            purchases.add(purchase)
        }
        purchaseProcessor.purchaseRepository.savePurchase(purchase, product.type, preferences.getPayload(product.id))
    }

    /**
     * Reads both flags before writing, so listeners fire only on a false-to-true change. Example:
     * a product that does not remove ads, bought by a user who is already paid, writes paid again
     * and notifies nobody.
     */
    private fun setPaidUser(product: InAppProduct) {
        val wasPaid = isPaidUser()
        val wasAdFree = isAdFree()
        paidUserPreferences.edit {
            putBoolean(PREF_KEY_IS_PAID_USER, true)
            if (product.removesAds()) putBoolean(PREF_KEY_IS_AD_FREE, true)
        }
        if (!wasPaid) paidUserListeners.forEachSnapshot { it.onPaidUserChanged(true) }
        if (!wasAdFree && product.removesAds()) paidUserListeners.forEachSnapshot { it.onAdsFreeUserChanged(true) }
    }

    /**
     * Iterates a snapshot, so a listener may remove itself during the callback.
     */
    private fun notify(result: BillingPurchaseFlow) {
        purchaseNotifier.billingListeners.forEachSnapshot { it.onPurchaseResult(result) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    @CallSuper
    override fun handleIntent(intent: Intent) {
        // Overrides must call super, or the in-progress flag is never cleared on this path.
        purchaseInProgress.set(false)
    }

    /** The game has handed out the content: the purchase is confirmed to the store (a consumable is consumed). */
    override fun consume(product: InAppProduct) {
        // Marks the stored purchase for the product as ConfirmedByConsumer; when none is stored,
        // PurchaseNotFoundException is thrown and only logged, and no event is tracked.
        scope.launch {
            runCatching {
                val purchaseRepository = purchaseProcessor.purchaseRepository
                val receipt = purchaseRepository.getPurchase(product.id) ?: throw PurchaseNotFoundException()
                purchaseRepository.updatePurchaseState(receipt.id, PurchaseState.ConfirmedByConsumer)
                receipt
            }.onSuccess { receipt ->
                val promotional = synchronized(purchases) { purchases.lastOrNull { it.token == receipt.token }?.isPromotional ?: false }
                analytics.track(ProvideContentEvent(product.id, promotional.toString()))
            }.onFailure {
                LoggerHolder.getLogger().error(BillingLogs.marker, "confirming purchase failed: ${product.id}", it)
            }
        }
    }

    /**
     * The default reports every receipt valid without checking it; a store subclass may override
     * it.
     */
    internal open fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: InAppPurchase,
        country: String?,
        listener: ResultCallback<Purchase.PurchaseVerificationData>,
    ) {
        listener.onSuccess(PurchaseVerificationDataImpl(true))
    }

    /**
     * Confirms the stored purchase through the processor as a consumable, whatever the product's
     * real type; any failure, including a missing purchase, is swallowed.
     */
    @Keep
    private fun testingToolsForceConsumeProduct(product: InAppProduct) {
        scope.launch {
            runCatching {
                val purchase = purchaseProcessor.purchaseRepository.findPurchase(product.id) ?: throw Exception("purchase not found")
                val dummyProduct = InAppProductImpl(product.id, InAppProduct.InAppProductType.Consumable)
                purchaseProcessor.confirmPurchase(purchase, dummyProduct, 0)
            }
        }
    }

    /**
     * Keys in the felis_billing preferences; isReady and isAdFree read the ad-free key, isPaidUser
     * the paid key.
     */
    private companion object {
        const val PREF_KEY_IS_PAID_USER = "PaidUser.isPaidUser"
        const val PREF_KEY_IS_AD_FREE = "PaidUser.isAdFree"
    }
}
