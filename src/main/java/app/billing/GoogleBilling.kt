/*
 * Adapts the Play Billing client to the BillingCore contract: onInitialize builds every
 * collaborator from ServiceLocator, and the other methods read those lateinit fields, so it has to
 * run first. Product, purchase and confirmation requests launch coroutines on the IO scope, call
 * the product or purchase repository, and answer through a ResultCallback, sending SdkException to
 * onError. Starting a purchase first fetches product details, then switches to the main dispatcher
 * to launch the billing flow. Receipts are checked by a lazily built VerificationRepository, and
 * the subscription-management page opens through an external activity.
 */
package app.billing

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.ServiceLocator
import app.ads.EnvironmentInfo
import app.billing2.BillingClientProvider
import app.billing2.ComponentValueFactory
import app.billing2.ContextFactory
import app.billing2.ServiceFactory
import app.billing.verify.ReceiptVerificationApi
import app.error.SdkException
import billing.PurchaseRecord
import billing.verification.VerificationRepository
import billing.purchase.InAppPurchase
import billing.purchase.PurchaseHistoryRecord
import billing.products.ProductRepository
import billing.products.ProductRepositoryImpl
import billing.products.PurchaseRepository
import billing.products.PurchaseRepositoryImpl
import billing.purchase.ResultCallback
import billing2.reportBillingError
import billing3.toPurchase
import app.billing3.toProductDetails
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.BillingCore
import com.ixtenix.felis.billing.core.ConnectionListener
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import dagger.Lazy
import dagger.internal.DoubleCheck
import javax.inject.Provider
import app.factory.Analytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GoogleBilling : BillingCore() {
    /**
     * Fixed at true, so isSubscriptionCenterAvailable always reports the subscription center as
     * available.
     */
    private val subscriptionCenterAvailable = true

    /**
     * Assigned in onInitialize from the locator's IO scope; each asynchronous method launches
     * here, so calling one before onInitialize throws UninitializedPropertyAccessException.
     */
    override lateinit var scope: CoroutineScope

    /**
     * Only launchBillingFlow uses this, to leave the IO scope before it calls the client.
     */
    internal lateinit var mainDispatcher: CoroutineDispatcher

    lateinit var productRepository: ProductRepository

    lateinit var purchaseRepository: PurchaseRepository

    internal lateinit var verificationRepository: Lazy<VerificationRepository>

    lateinit var billingClient: Lazy<BillingClient>

    internal lateinit var purchaseUpdateHandler: PurchaseUpdateHandler

    override lateinit var analytics: Analytics

    lateinit var environmentInfo: Lazy<EnvironmentInfo>

    /**
     * The update handler and billing client providers are wrapped in DoubleCheck.provider, which
     * memoizes them. Both repositories and the billingClient field hold lazies over that same
     * provider, so they share one BillingClient, created on the first get.
     */
    override fun onInitialize(context: Context) {
        val locator = ServiceLocator.instance
        val contextFactory = ContextFactory(locator)
        val componentValueFactory = ComponentValueFactory(locator)
        // Because this provider is memoized, the handler stored below is the same instance the
        // billing client provider receives.
        val purchaseUpdateHandlerProvider = DoubleCheck.provider(WrappingFactory(componentValueFactory))
        val billingClientProvider = DoubleCheck.provider(BillingClientProvider(contextFactory, purchaseUpdateHandlerProvider))
        val eventTrigger = ServiceFactory(locator)
        this.scope = locator.getIoScope()
        this.mainDispatcher = locator.getMainDispatcher()
        this.productRepository = ProductRepositoryImpl(DoubleCheck.lazy(billingClientProvider), locator.getDataStore(), locator.getIoDispatcher())
        this.purchaseRepository = PurchaseRepositoryImpl(DoubleCheck.lazy(billingClientProvider), locator.getDataStore(), locator.getIoDispatcher())
        // The receipt check goes to the app's backend through the graph's HTTP client (app/billing2's
        // ProviderFactory reaches another core version's component).
        this.verificationRepository = DoubleCheck.lazy(Provider {
            VerificationRepository(locator.getNetworkClient().create(ReceiptVerificationApi::class.java), locator.getCommonQueryParams(), locator.getEnvironmentInfo().getAppId(), locator.getIoScope())
        })
        this.billingClient = DoubleCheck.lazy(billingClientProvider)
        // Getting the handler here creates it now, while the billing client stays lazy.
        this.purchaseUpdateHandler = purchaseUpdateHandlerProvider.get()
        this.analytics = locator.getDataStore()
        // EnvironmentInfo is built by ServiceFactory only on the first openSubscriptionCenter2
        // call.
        this.environmentInfo = DoubleCheck.lazy(eventTrigger)
        // The handler gets this core and the IO scope only after construction, so these two
        // assignments finish its setup.
        this.purchaseUpdateHandler.billingCore = this
        this.purchaseUpdateHandler.scope = scope
    }

    override fun isSubscriptionCenterAvailable(): Boolean = subscriptionCenterAvailable

    override fun connectService(listener: ConnectionListener) {
        // This may be the first get, which builds the client; BillingSetupListener passes setup
        // results on to the given ConnectionListener.
        billingClient.get().startConnection(BillingSetupListener(listener))
    }

    override fun loadProductDetails(products: List<InAppProduct>, listener: ResultCallback<List<InAppProductDetails>>) {
        scope.launch {
            try {
                // Raw details are mapped against the requested product list; only SdkException
                // reaches onError, and other exceptions stay in the coroutine.
                listener.onSuccess(productRepository.getProductDetailsList(products).toProductDetails(products))
            } catch (e: SdkException) {
                listener.onError(e)
            }
        }
    }

    override fun launchBillingFlow(activity: Activity, product: InAppProduct, listener: ResultCallback<Unit>) {
        scope.launch {
            // A failed lookup and a missing product both become null, so the caller gets the same
            // error either way and the SdkException itself is dropped.
            val productDetails = try {
                productRepository.getProductDetails(product)
            } catch (e: SdkException) {
                null
            }

            if (productDetails == null) {
                listener.onError(Exception("can't retrieve product details"))
                return@launch
            }

            // The client call and both listener callbacks below run on the main dispatcher.
            withContext(mainDispatcher) {
                val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                if (productDetails.productType == BillingClient.ProductType.SUBS) {
                    // Subscriptions are bought through the first of their offers
                    val offers = productDetails.subscriptionOfferDetails
                        ?: throw IllegalStateException("Offers for subscriptions are not availabe")
                    // Only the first offer's token is used, so which offer is bought depends on
                    // the order the details list them in.
                    productDetailsParamsBuilder.setOfferToken(offers.first().offerToken)
                }
                val productDetailsParamsList: List<BillingFlowParams.ProductDetailsParams> =
                    listOf(productDetailsParamsBuilder.build())

                val params = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()

                val billingResult = billingClient.get().launchBillingFlow(activity, params)
                // OK only means the purchase screen was shown; this listener does not receive the
                // purchase outcome.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    listener.onSuccess(Unit)
                } else {
                    listener.onError(
                        Exception("couldn't launch billing flow, responseCode: '${billingResult.responseCode}', debugMessage: '${billingResult.debugMessage}'")
                    )

                    // A non-OK code goes to the caller and is also sent to analytics under the
                    // name of this call.
                    analytics.reportBillingError("launchBillingFlow", billingResult)
                }
            }
        }
    }

    override fun openSubscriptionCenter2(activity: Activity, sku: String?) {
        // The application id becomes the package parameter of the link.
        val packageName = environmentInfo.get().getAppId()

        // With a non-blank sku the link points at that subscription in this package, both values
        // URI-encoded, so "pro monthly" becomes "pro%20monthly"; a null, empty or whitespace sku
        // opens the general subscriptions list.
        val internalStoreURL = if (!sku.isNullOrBlank()) {
            String.format(
                "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                Uri.encode(sku),
                Uri.encode(packageName)
            )
        } else {
            "https://play.google.com/store/account/subscriptions"
        }

        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(internalStoreURL)))
        } catch (e: ActivityNotFoundException) {
            // No app on the device can open the subscriptions page
        }
    }

    /**
     * savedPurchases is never read; the result is built fresh from the repository, and each entry
     * is converted with toPurchase.
     */
    override fun loadPurchases(
        savedPurchases: List<InAppPurchase>,
        listener: ResultCallback<List<InAppPurchase>>
    ) {
        scope.launch {
            try {
                val list = purchaseRepository.getPurchases()
                listener.onSuccess(list.map { it.toPurchase() })
            } catch (exception: SdkException) {
                listener.onError(exception)
            }
        }
    }

    override fun loadPurchaseHistoryRecords(listener: ResultCallback<List<PurchaseHistoryRecord>>) {
        scope.launch {
            try {
                // History records from the repository are passed on unchanged.
                listener.onSuccess(purchaseRepository.getPurchasedProducts())
            } catch (exception: SdkException) {
                listener.onError(exception)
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
                // Consumables are consumed so they can be bought again, while non-consumables and
                // subscriptions are only acknowledged.
                when (product.type) {
                    InAppProductType.Consumable -> {
                        purchaseRepository.consumePurchase(purchase.purchaseToken)
                    }

                    InAppProductType.NonConsumable -> {
                        purchaseRepository.acknowledgePurchase(purchase.purchaseToken)
                    }

                    InAppProductType.Subscription -> {
                        purchaseRepository.acknowledgePurchase(purchase.purchaseToken)
                    }
                }
                // onSuccess runs only after the repository call returns without an SdkException.
                listener.onSuccess(Unit)
            } catch (exception: SdkException) {
                listener.onError(exception)
            }
        }
    }

    override fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: InAppPurchase,
        country: String?,
        listener: ResultCallback<Purchase.PurchaseVerificationData>
    ) {
        require(productDetails != null) { "productDetails is missing" }
        require(purchase != null) { "purchase is missing" }
        // The record takes the product details, the purchase and the country, and the other five
        // fields are null.
        val record = PurchaseRecord(
            productDetails,
            purchase,
            country,
            null,
            null,
            null,
            null,
            null
        )
        // The first get builds the repository from the network client, common query parameters,
        // app id and IO scope, and later calls reuse it; the result reaches the listener through
        // the repository.
        verificationRepository.get().verify(record, listener)
    }
}
