/*
 * Implements the billing core on top of Play Billing. onLoadContext builds every dependency from
 * ServiceLocator and must run before any other method, because each lateinit field is assigned
 * only there. Product loading, purchase loading, confirmation, the purchase flow and the
 * connection start each launch a coroutine on scope and report back through their callbacks.
 * Verification is handed straight to the verification repository on the caller's thread. The
 * subscription center is opened through a VIEW intent on a Play Store URL.
 */
package billing

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.billing5.BillingCore
import app.billing5.BillingLogHolder
import app.billing5.ResultCallback
import app.billing5.ServiceConnectionListener
import billing2.ApplicationServiceProvider
import billing2.BillingClientProvider
import billingmodule.ContextProviderImpl
import billingmodule.EnvironmentInfoProvider
import billingmodule.ServiceProvider
import checks.Checks
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.SdkProductDetails
import app.component.ServiceLocator
import countrymanager.CountrySelectEvent
import advertising.info.EnvironmentInfo
import app.error.CodedException
import app.analytics.PurchaseEvent
import inject.ProviderUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import billing3.ProductDetailsMapper
import billing3.PurchaseMapper
import app.billing2.BillingClientWrapper
import provider.Provider
import billing.purchase.InAppPurchase
import purchaseflow.PurchaseCallback
import app.billing.verify.PurchaseInfo
import app.billing4.ProductRepositoryImpl
import app.billing4.PurchaseRepositoryImpl
import app.factory.Analytics
import verification.VerificationRepository

class GoogleBilling : BillingCore() {

    /**
     * This is fixed at true, so isSubscriptionCenterAvailable never returns false.
     */
    private val subscriptionCenterAvailable = true

    /**
     * Reading this or any later lateinit field before onLoadContext throws
     * UninitializedPropertyAccessException.
     */
    lateinit var productRepository: ProductRepositoryImpl
    lateinit var purchaseRepository: PurchaseRepositoryImpl
    lateinit var verificationRepository: Provider<VerificationRepository>
    lateinit var billingClient: Provider<BillingClientWrapper>
    lateinit var purchaseUpdateHandler: PurchaseUpdateHandler
    lateinit var analytics: Analytics
    lateinit var environmentInfo: Provider<EnvironmentInfo>
    /**
     * Every coroutine launched by this class runs on this scope, and onLoadContext also hands it
     * to purchaseUpdateHandler.
     */
    internal lateinit var scope: CoroutineScope
    internal lateinit var mainDispatcher: CoroutineDispatcher

    override fun onLoadContext(context: Context) {
        val serviceLocator = ServiceLocator.instance
        val contextProvider = ContextProviderImpl(serviceLocator)
        val serviceProvider = ServiceProvider(serviceLocator, 0)
        // This one provider feeds both the billing client provider and purchaseUpdateHandler
        // below. The handler the client receives and the one configured at the end therefore come
        // from the same source.
        val purchaseUpdateHandlerProvider =
            ProviderUtils.singleton(PurchaseUpdateHandlerProvider(serviceProvider))
        // The same cached provider backs productBillingClient, purchaseBillingClient and
        // billingClient, so all three lazily draw from one source.
        val cachedBillingClientProvider =
            ProviderUtils.singleton(BillingClientProvider(contextProvider, purchaseUpdateHandlerProvider))
        val environmentInfoProvider = EnvironmentInfoProvider(serviceLocator, 0)

        // scope is taken from serviceLocator.networkDispatcher, while mainDispatcher is taken from
        // applicationScope after a null check.
        scope = serviceLocator.networkDispatcher
        val dispatcher = serviceLocator.applicationScope
        Checks.checkNotNull(dispatcher)
        mainDispatcher = dispatcher

        val productBillingClient = ProviderUtils.lazy(cachedBillingClientProvider)
        val productEventTracker = serviceLocator.eventTracker
        Checks.checkNotNull(productEventTracker)
        val productIoScope = serviceLocator.ioScope
        Checks.checkNotNull(productIoScope)
        productRepository = ProductRepositoryImpl(productBillingClient, productEventTracker, productIoScope)

        val purchaseBillingClient = ProviderUtils.lazy(cachedBillingClientProvider)
        val purchaseEventTracker = serviceLocator.eventTracker
        Checks.checkNotNull(purchaseEventTracker)
        val purchaseIoScope = serviceLocator.ioScope
        Checks.checkNotNull(purchaseIoScope)
        purchaseRepository = PurchaseRepositoryImpl(purchaseBillingClient, purchaseEventTracker, purchaseIoScope)

        // The verification repository is resolved lazily, only when verifyPurchase2 first calls
        // get().
        verificationRepository = ProviderUtils.lazy(ApplicationServiceProvider.InstanceHolder)
        billingClient = ProviderUtils.lazy(cachedBillingClientProvider)
        purchaseUpdateHandler = purchaseUpdateHandlerProvider.get()
        val eventTracker = serviceLocator.eventTracker
        Checks.checkNotNull(eventTracker)
        analytics = eventTracker
        environmentInfo = ProviderUtils.lazy(environmentInfoProvider)

        // The back-references are set last, after scope is assigned, so the handler sees this core
        // and the same scope the launches here use.
        with(purchaseUpdateHandler) {
            this.billingCore = this@GoogleBilling
            this.scope = this@GoogleBilling.scope
        }
    }

    override fun loadProductDetails(
        products: List<InAppProduct>,
        listener: ResultCallback<List<SdkProductDetails>>
    ) {
        // Only CodedException is caught and sent to listener.onError. Any other exception thrown
        // inside the coroutine never reaches the listener.
        scope.launch {
            try {
                val details = productRepository.loadProductDetails(products)
                // The mapper receives both the loaded details and the requested products.
                listener.onSuccess(ProductDetailsMapper.mapProductDetails(details, products))
            } catch (e: CodedException) {
                listener.onError(e)
            }
        }
    }

    override fun loadPurchases(
        savedPurchases: List<InAppPurchase>,
        listener: ResultCallback<List<InAppPurchase>>
    ) {
        scope.launch {
            try {
                val purchases = purchaseRepository.loadPurchases()
                // Each repository purchase is converted one by one with PurchaseMapper.toPurchase,
                // and the list order is kept.
                listener.onSuccess(purchases.map(PurchaseMapper::toPurchase))
            } catch (e: CodedException) {
                listener.onError(e)
            }
        }
    }

    override fun confirmPurchase(
        product: InAppProduct,
        purchase: InAppPurchase,
        listener: ResultCallback<Unit>
    ) {
        scope.launch {
            try {
                // Consumables are consumed by token, which lets them be bought again.
                // Non-consumables and subscriptions are acknowledged with the whole purchase
                // instead.
                when (product.type) {
                    InAppProduct.InAppProductType.Consumable -> {
                        purchaseRepository.consumePurchase(purchase.token)
                    }
                    InAppProduct.InAppProductType.NonConsumable,
                    InAppProduct.InAppProductType.Subscription -> {
                        //subscriptions and non-consumables need to be acknowledged
                        purchaseRepository.acknowledgePurchase(purchase)
                    }
                }

                // The success event is logged only after the consume or acknowledge call returns
                // without throwing, and before onSuccess is called.
                analytics.logEvent(
                    CountrySelectEvent(
                        channel = "iap",
                        action = "on-confirm-successful",
                        isBillingLibrary5 = true,
                        transactionId = purchase.transactionId,
                        productId = product.id
                    )
                )

                listener.onSuccess(Unit)
            } catch (e: CodedException) {
                // The failure event records the exception's code widened to Long, and the error is
                // then forwarded to the listener.
                analytics.logEvent(
                    PurchaseEvent(
                        channel = "iap",
                        action = "on-confirm-failed",
                        transactionId = purchase.transactionId,
                        productId = product.id,
                        errorCode = e.code.toLong(),
                        isBillingLibrary5 = true
                    )
                )
                listener.onError(e)
            }
        }
    }

    override fun launchPurchaseFlow(
        activity: Activity,
        product: InAppProduct,
        callback: PurchaseCallback
    ) {
        // The flow receives this core, the product, the callback and the activity. Results reach
        // the caller only through the callback.
        scope.launch {
            launchBillingFlow(
                this@GoogleBilling,
                product,
                callback,
                activity
            )
        }
    }

    override fun verifyPurchase2(
        productDetails: InAppProductDetails,
        purchase: InAppPurchase,
        email: String?,
        listener: ResultCallback<Purchase.Result>
    ) {
        // The five trailing PurchaseInfo fields are passed as null. No coroutine is launched, so
        // the repository call runs on the caller's thread.
        val purchaseInfo = PurchaseInfo(productDetails, purchase, email, null, null, null, null, null)

        verificationRepository.get().onPurchaseResult(purchaseInfo, listener)
    }

    override fun startConnection(
        callback: ServiceConnectionListener
    ) {
        scope.launch {
            // The BillingSetupListener wrapper turns an OK setup result into onServiceConnected
            // and anything else into onFailure on the given callback.
            billingClient.get().startConnection(BillingSetupListener(callback))
        }
    }

    override fun isSubscriptionCenterAvailable(): Boolean = subscriptionCenterAvailable

    override fun openSubscriptionCenter2(activity: Activity, sku: String?) {
        // The logger is fetched, but nothing is logged
        BillingLogHolder.logger
        // appId is read even when sku is blank, although the plain URL does not use it.
        val packageName = environmentInfo.get().appId
        // A null or blank sku opens the general subscriptions page. Otherwise both values are
        // percent-encoded, so a sku of "gold 1" becomes sku=gold%201.
        val url = if (sku.isNullOrBlank()) "https://play.google.com/store/account/subscriptions"
        else "https://play.google.com/store/account/subscriptions?sku=%s&package=%s".format(
            Uri.encode(sku),
            Uri.encode(packageName)
        )

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // With no app able to handle the VIEW intent, the exception is caught and the method
        // returns without opening anything.
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            BillingLogHolder.logger
        }
    }
}
