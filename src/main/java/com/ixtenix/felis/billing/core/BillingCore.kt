package com.ixtenix.felis.billing.core

import engine.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.annotation.CallSuper
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import appstate.ApplicationState
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.ServiceLocator
import app.navigation.Destination
import app.events2.OnBuyFailedEvent
import app.events2.ProvideContentEvent
import exceptions.PurchaseNotFoundException
import failure.PurchaseFailReason
import helpers.ActivityHolder
import helpers.ContinuationCallback
import app.billing5.BillingComponent
import injection.DaggerBillingComponent
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import listutil.addSynchronized
import listutil.removeSynchronized
import model.InAppProductInfo
import model.InAppPurchase
import navigationutil.getNavigation
import billing.purchase.ConfirmPurchaseRef
import billing.purchase.LoadProductDetailsRef
import billing.purchase.LoadProductsTask
import billing.purchase.LoadPurchaseHistoryRef
import billing.purchase.LoadPurchasesReference
import purchases.PaidUser
import purchases.PurchaseNotifier
import billing.purchase.PurchasePreferences
import billing.purchase.PurchaseProcessor
import billing.purchase.PurchaseTimeoutTask
import purchases.PurchaseVerifier
import billing.purchase.PurchasesNotifyRunnable
import billing.purchase.ResultCallback
import billing.purchase.VerifyPurchaseRef
import billing3.ProductRepository
import billing3.PurchaseRepository
import app.purchase.PurchaseState

abstract class BillingCore : Billing {

    lateinit var component: BillingComponent
    lateinit var applicationState: ApplicationState
    lateinit var scope: CoroutineScope
    lateinit var serviceConnection: ServiceConnection
    lateinit var productRepository: ProductRepository
    lateinit var purchaseRepository: PurchaseRepository
    lateinit var purchaseProcessor: PurchaseProcessor
    lateinit var purchaseNotifier: PurchaseNotifier
    lateinit var paidUser: PaidUser
    lateinit var purchaseVerifier: PurchaseVerifier
    lateinit var preferences: PurchasePreferences
    lateinit var analytics: Analytics

    var purchasing = AtomicBoolean(false)

    override val isAvailable: Boolean = true

    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    var progressDialogShown = false
    var purchaseInProgress = false
    var productsLoaded = false

    var productLoader: LoadProductsTask? = null

    var pendingCallback: PurchaseTimeoutTask? = null

    var activityHolder: ActivityHolder? = null
    var appContext: Context? = null

    val currentActivity: FragmentActivity?
        get() = activityHolder?.activity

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
        if (!BillingComponent.isInitialized) {
            BillingComponent.instance = DaggerBillingComponent.factory().create(ServiceLocator.getInstance())
        }
        component = BillingComponent.instance

        applicationState = component.applicationState
        scope = component.scope
        // only resolved, the value itself is not needed here
        component.config
        serviceConnection = component.serviceConnection
        productRepository = component.productRepository
        purchaseRepository = component.purchaseRepository
        purchaseProcessor = component.purchaseProcessor
        purchaseNotifier = component.purchaseNotifier
        paidUser = component.paidUser
        purchaseVerifier = component.purchaseVerifier
        preferences = component.preferences
        analytics = component.analytics

        purchaseRepository.addListener(LoadPurchasesReference(this), LoadPurchaseHistoryRef(this))
        productRepository.addListener(LoadProductDetailsRef(this))
        val processor = purchaseProcessor
        processor.purchaseConfirmationProvider = ConfirmPurchaseRef(this)
        processor.purchaseVerificationProvider = VerifyPurchaseRef(this)
        onInitialize(arg)

        serviceConnection.connectService(BillingCoreConnectionProvider(this))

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
    private suspend fun invalidateProducts() {
        if (productsLoaded) {
            productsLoaded = false
            loadProducts(productRepository.getProducts())
        }
    }

    override fun showStore(activity: FragmentActivity) {
        if (activityHolder?.activity != activity) {
            activityHolder?.release()
            activityHolder = ActivityHolder(activity)
        }
    }

    override fun addPurchasesListener(listener: Billing.PurchasesListener) {
        purchaseNotifier.batchListeners.addSynchronized(listener)
    }

    override fun removePurchasesListener(listener: Billing.PurchasesListener) {
        purchaseNotifier.batchListeners.removeSynchronized(listener)
    }

    override fun addPurchaseListener(listener: Billing.PurchaseListener) {
        purchaseNotifier.addListener(listener)
    }

    override fun removePurchaseListener(listener: Billing.PurchaseListener) {
        purchaseNotifier.purchaseListeners.removeSynchronized(listener)
    }

    override fun addPaidStateListener(listener: Billing.PaidStateListener) {
        paidUser.addListener(listener)
    }

    override fun removePaidStateListener(listener: Billing.PaidStateListener) {
        paidUser.removeListener(listener)
    }

    override val isPaidUser: Boolean
        get() = paidUser.isPaid

    override val isSubscriptionCenterAvailable: Boolean
        get() = false

    override fun openSubscriptionCenter(activity: Activity, sku: String?) {
        scope.launch {
            openSubscriptionCenter2(activity, sku)
        }
    }

    open fun openSubscriptionCenter2(activity: Activity, sku: String?) {
        throw IllegalStateException("Current billing implementation does not support opening subscription center")
    }

    abstract fun connectService(listener: ConnectionListener)

    abstract fun queryProductDetails(products: List<InAppProduct>, callback: ResultCallback<List<InAppProductDetails>>)
    abstract fun startPurchaseFlow(activity: Activity, product: InAppProduct, callback: ResultCallback<Unit>)

    open fun queryProducts(listener: ResultCallback<List<InAppProductInfo>>) {
        listener.onSuccess(emptyList())
    }

    override fun loadProducts(products: List<InAppProduct>) {
        scope.launch {
            if (productLoader != null) return@launch
            runCatching {
                val loader = component.getRemoteConfigSource()
                productLoader = loader
                loader.execute(products)
            }.onSuccess { loaded ->
                productLoader = null
                productsLoaded = true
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
                    processor.scope.launch {
                        processor.processPurchases()
                    }
                }
            }.onFailure {
                productLoader = null
            }
        }
    }

    override fun purchase(activity: Activity, product: InAppProduct, serverExtra: String?): Boolean {
        val notifier = purchaseNotifier
        // only one product may be purchased at a time
        val started = synchronized(notifier.lock) {
            if (notifier.pendingProductId != null) {
                false
            } else {
                notifier.pendingProductId = product.id
                true
            }
        }
        if (!started) {
            return false
        }
        purchasing.set(true)
        scope.launch {
            preferences.savePayload(product.id, serverExtra)
            try {
                serviceConnection.executeRequest {
                    suspendCancellableCoroutine<Unit> { cont ->
                        val callback = ContinuationCallback(cont)
                        try {
                            purchaseInProgress = true
                            showProgressDialog()
                            startPurchaseFlow(activity, product, callback)
                        } catch (t: Throwable) {
                            cont.resumeWithException(t)
                        }
                    }
                }
            } catch (ex: Throwable) {
                purchaseInProgress = false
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
                getNavigation(activity).navigate(Destination.ProgressDialog)
            }
        }
    }

    private fun hideProgressDialog() {
        if (progressDialogShown) {
            progressDialogShown = false
            currentActivity?.let {
                getNavigation(it)?.navigateBack()
            }
        }
    }

    fun onPurchaseError(failReason: PurchaseFailReason) {
        purchasing.set(false)
        pendingCallback?.cancelTimeout(mainHandler, null)
        pendingCallback = null
        scope.launch {
            hideProgressDialog()
            val productId = purchaseNotifier.pendingProductId
            productId?.let { id ->
                productRepository.getProduct(id)?.let { inAppProduct ->
                    val notifier = purchaseNotifier
                    notifier.runOrEnqueue(inAppProduct.id) {
                        notifier.notifyPurchaseError(inAppProduct, failReason)
                    }
                }
                preferences.clearPayload(id)
                analytics.track(OnBuyFailedEvent(id, failReason, failReason.code))
            }
            purchaseNotifier.clearPendingPurchase(null)
            if (failReason is PurchaseFailReason.Timeout) {
                runCatching {
                    val repository = purchaseRepository
                    val products = productRepository.getProducts()
                    repository.removePurchases(products)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    @CallSuper
    override fun handleIntent(intent: Intent) {
        purchaseInProgress = false
    }

    abstract fun restorePurchases(purchases: List<InAppPurchase>, callback: ResultCallback<List<InAppPurchase>>)

    override fun confirmPurchase(product: InAppProduct) {
        scope.launch {
            runCatching {
                val receipt = purchaseRepository.getPurchase(product.id) ?: throw PurchaseNotFoundException()
                purchaseRepository.updatePurchaseState(receipt.purchaseToken, PurchaseState.ConfirmedByConsumer)
                receipt
            }.onSuccess { receipt ->
                analytics.track(ProvideContentEvent(product.id, receipt.isAmazonTestPurchase))
            }
        }
    }

    abstract fun consumeProduct(product: InAppProduct, purchase: InAppPurchase, callback: ResultCallback<Unit>)

    open fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: InAppPurchase,
        signature: String?,
        listener: ResultCallback<Purchase.PurchaseVerificationData>,
    ) {
        listener.onSuccess(PurchaseVerificationDataImpl(true))
    }

    @Keep
    private fun testingToolsForceConsumeProduct(product: InAppProduct) {
        scope.launch {
            runCatching {
                val purchase = purchaseRepository.findPurchase(product.id) ?: throw Exception("purchase not found")
                val dummyProduct = InAppProductImpl(product.id, InAppProduct.InAppProductType.Consumable)
                purchaseProcessor.confirmPurchase(purchase, dummyProduct, 0)
            }
        }
    }
}
