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
import app.util2.addSynchronized
import app.util2.forEachSnapshot
import app.util2.removeSynchronized
import billing.purchase.BillingLogs
import billing.purchase.InAppPurchase
import billing.purchase.PurchaseHistoryRecord
import billing.purchase.PurchasePreferences
import billing.purchase.PurchaseTimeoutTask
import billing.purchase.PurchasesNotifyRunnable
import billing.purchase.ResultCallback
import billing.purchase.SharedPreferencesPurchaseStore
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.api.PurchaseImpl
import com.ixtenix.felis.billing.api.StoreInAppProductImpl
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import exceptions.PurchaseNotFoundException
import helpers.ActivityHolder
import helpers.ContinuationCallback
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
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

    lateinit var applicationState: ApplicationState
    abstract var scope: CoroutineScope
    lateinit var serviceConnection: ServiceConnection
    lateinit var purchaseNotifier: PurchaseNotifier
    lateinit var preferences: PurchasePreferences
    abstract var analytics: Analytics
    private lateinit var paidUserPreferences: SharedPreferences

    var purchasing = AtomicBoolean(false)

    override fun isAvailable(): Boolean = true

    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    var progressDialogShown = false

    /** True while a purchase flow is open in the store. */
    val purchaseInProgress = AtomicBoolean(false)
    var productsLoaded = false

    /** Set while a purchase waits for the store's answer; the store's update handler resumes it once. */
    var purchaseContinuation: PurchaseContinuation? = null

    fun interface PurchaseContinuation {
        fun resume(pendingProductId: String?, purchasedProductId: String)
    }

    var pendingCallback: PurchaseTimeoutTask? = null

    var activityHolder: ActivityHolder? = null
    var appContext: Context? = null

    val currentActivity: FragmentActivity?
        get() = activityHolder?.activity

    private var requestedProducts: List<InAppProduct> = emptyList()
    private var productDetails: List<InAppProductDetails> = emptyList()
    private val purchases = mutableListOf<InAppPurchase>()
    private val paidUserListeners = mutableListOf<Billing.OnPaidUserChangedListener>()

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

    override fun load(arg: Context) {
        FelisErrorReporting.reportBreadcrumb("BillingCore", "load start")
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
        preferences = SharedPreferencesPurchaseStore { paidUserPreferences }

        onInitialize(arg)

        serviceConnection.setConnectionProvider(BillingCoreConnectionProvider(this))

        applicationState.lifecycle.addObserver(lifecycleObserver)
        FelisErrorReporting.reportBreadcrumb("BillingCore", "load end")
    }

    open fun onInitialize(context: Context) {
    }

    private fun onAppResume() {
        scope.launch {
            invalidateProducts()
        }
    }

    // Reloads the products once after they were loaded, e.g. when the app comes back to the foreground.
    private fun invalidateProducts() {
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

    override fun showPaywall(activity: FragmentActivity) {
        if (activityHolder?.activity != activity) {
            activityHolder?.release()
            activityHolder = ActivityHolder(activity)
        }
    }

    override fun addProductsListener(listener: Billing.ProductsListener) {
        purchaseNotifier.purchaseListeners.addSynchronized(listener)
    }

    override fun removeProductsListener(listener: Billing.ProductsListener) {
        purchaseNotifier.purchaseListeners.removeSynchronized(listener)
    }

    override fun addPurchaseListener(listener: Billing.PurchaseListener) {
        purchaseNotifier.addListener(listener)
    }

    override fun removePurchaseListener(listener: Billing.PurchaseListener) {
        purchaseNotifier.billingListeners.removeSynchronized(listener)
    }

    override fun addOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) {
        paidUserListeners.addSynchronized(listener)
    }

    override fun removeOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) {
        paidUserListeners.removeSynchronized(listener)
    }

    override fun isPaidUser(): Boolean = paidUserPreferences.getBoolean(PREF_KEY_IS_PAID_USER, false)

    /** Ad-free once a product that removes ads is owned (the same state as isReady). */
    override fun isAdFree(): Boolean = isReady()

    override fun isSubscriptionCenterAvailable(): Boolean = false

    override fun openSubscriptionCenter(activity: Activity, subsSourceName: String?) {
        scope.launch {
            openSubscriptionCenter2(activity, subsSourceName)
        }
    }

    open fun openSubscriptionCenter2(activity: Activity, sku: String?) {
        throw IllegalStateException("Current billing implementation does not support opening subscription center")
    }

    abstract fun connectService(listener: ConnectionListener)

    internal abstract fun loadProductDetails(products: List<InAppProduct>, listener: ResultCallback<List<InAppProductDetails>>)
    internal abstract fun launchBillingFlow(activity: Activity, product: InAppProduct, listener: ResultCallback<Unit>)
    internal abstract fun loadPurchases(savedPurchases: List<InAppPurchase>, listener: ResultCallback<List<InAppPurchase>>)
    internal abstract fun loadPurchaseHistoryRecords(listener: ResultCallback<List<PurchaseHistoryRecord>>)
    internal abstract fun confirmPurchase(product: InAppProduct, purchase: InAppPurchase, listener: ResultCallback<Unit>)

    /** Runs a store call with a listener as a suspending call, once the service is connected. */
    private suspend fun <T> request(call: (ResultCallback<T>) -> Unit): T =
        serviceConnection.executeRequest {
            suspendCancellableCoroutine { cont ->
                try {
                    call(ContinuationCallback(cont))
                } catch (t: Throwable) {
                    cont.resumeWithException(t)
                }
            }
        }

    override fun loadProducts(products: List<InAppProduct>?) {
        val list = products.orEmpty()
        requestedProducts = list
        scope.launch {
            runCatching {
                val details = request { loadProductDetails(list, it) }
                val owned = request { loadPurchases(synchronized(purchases) { purchases.toList() }, it) }
                details to owned
            }.onSuccess { (details, owned) ->
                productDetails = details
                // A purchase held before that the store no longer reports was refunded or ran out.
                val gone = synchronized(purchases) {
                    val gone = purchases.filter { held -> owned.none { it.token == held.token } }
                    purchases.clear()
                    purchases.addAll(owned)
                    gone
                }
                productsLoaded = true
                val loaded = details.mapNotNull { detail -> list.find { it.id == detail.productId }?.let { storeProduct(it) } }
                val notifier = purchaseNotifier
                notifier.enqueue(PurchasesNotifyRunnable(notifier, loaded))
                gone.forEach { held -> list.find { it.id == held.productId }?.let { notify(BillingPurchaseFlow.Expired(it)) } }
                // Purchases made while the app was away (or still to be confirmed) are processed now.
                owned.forEach { processPurchase(it) }
            }.onFailure {
                LoggerHolder.getLogger().error(BillingLogs.marker, "loading products failed", it)
            }
        }
    }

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
            preferences.savePayload(product.id, offerToken)
            try {
                serviceConnection.executeRequest {
                    suspendCancellableCoroutine<Unit> { cont ->
                        val callback = ContinuationCallback(cont)
                        try {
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
                purchaseInProgress.set(false)
                onPurchaseError(PurchaseFailReason.Error(ex))
            }
        }
        return true
    }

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
                    notifier.notifyPurchaseCompleted(inAppProduct.id, Runnable {
                        notifier.notifyPurchaseError(inAppProduct, failReason)
                    })
                }
                preferences.clearPayload(id)
                analytics.track(OnBuyFailedEvent(id, failReason, failReason.code))
            }
            purchaseNotifier.clearPendingPurchase(null)
        }
    }

    /**
     * A purchase the store reported: a pending one is announced; a bought one not yet confirmed to
     * the store is announced as complete, and its receipt is checked with the backend: only a
     * receipt found valid makes the user paid (and ad-free for a product that removes ads).
     */
    suspend fun processPurchase(purchase: InAppPurchase) {
        hideProgressDialog()
        val product = requestedProducts.find { it.id == purchase.productId } ?: return
        synchronized(purchases) {
            purchases.removeAll { it.token == purchase.token }
            purchases.add(purchase)
        }
        purchaseNotifier.clearPendingPurchase(product.id)
        when (purchase.state) {
            Purchase.PurchaseState.Pending -> notify(BillingPurchaseFlow.Pending(product))
            Purchase.PurchaseState.Purchased -> {
                if (purchase.isAcknowledged) return
                storeProduct(product)?.let { notify(BillingPurchaseFlow.Purchased(product, it)) }
                val verified = verify(product, purchase) ?: return
                synchronized(purchases) {
                    purchases.removeAll { it.token == purchase.token }
                    purchases.add(verified)
                }
                val data = verified.verificationData ?: return
                if (!data.isValid) return
                setPaidUser(product)
            }
        }
    }

    private suspend fun verify(product: InAppProduct, purchase: InAppPurchase): InAppPurchase? {
        val details = productDetails.find { it.productId == product.id } ?: return null
        return runCatching {
            val data = request<Purchase.PurchaseVerificationData> { verifyPurchase(details, purchase, null, it) }
            purchase.copy(verificationData = data)
        }.getOrElse {
            LoggerHolder.getLogger().error(BillingLogs.marker, "verifying purchase failed: ${product.id}", it)
            null
        }
    }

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

    private fun notify(result: BillingPurchaseFlow) {
        purchaseNotifier.billingListeners.forEachSnapshot { it.onPurchaseResult(result) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    @CallSuper
    override fun handleIntent(intent: Intent) {
        purchaseInProgress.set(false)
    }

    /** The game has handed out the content: the purchase is confirmed to the store (a consumable is consumed). */
    override fun consume(product: InAppProduct) {
        scope.launch {
            runCatching {
                val receipt = synchronized(purchases) { purchases.lastOrNull { it.productId == product.id } }
                    ?: throw PurchaseNotFoundException()
                request<Unit> { confirmPurchase(product, receipt, it) }
                synchronized(purchases) {
                    purchases.removeAll { it.token == receipt.token }
                    if (product.type != InAppProduct.InAppProductType.Consumable) purchases.add(receipt.copy(originalType = "true"))
                }
                receipt
            }.onSuccess { receipt ->
                analytics.track(ProvideContentEvent(product.id, receipt.isPromotional.toString()))
            }.onFailure {
                LoggerHolder.getLogger().error(BillingLogs.marker, "confirming purchase failed: ${product.id}", it)
            }
        }
    }

    internal open fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: InAppPurchase,
        country: String?,
        listener: ResultCallback<Purchase.PurchaseVerificationData>,
    ) {
        listener.onSuccess(PurchaseVerificationDataImpl(true))
    }

    @Keep
    private fun testingToolsForceConsumeProduct(product: InAppProduct) {
        scope.launch {
            runCatching {
                val purchase = synchronized(purchases) { purchases.lastOrNull { it.productId == product.id } }
                    ?: throw Exception("purchase not found")
                val dummyProduct = InAppProductImpl(product.id, InAppProduct.InAppProductType.Consumable)
                request<Unit> { confirmPurchase(dummyProduct, purchase, it) }
            }
        }
    }

    private companion object {
        const val PREF_KEY_IS_PAID_USER = "PaidUser.isPaidUser"
        const val PREF_KEY_IS_AD_FREE = "PaidUser.isAdFree"
    }
}
