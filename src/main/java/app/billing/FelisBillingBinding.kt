/*
 * Bridges the engine's billing calls to the Billing service and sends results back to the engine
 * as JSON messages addressed to "NativeInterface". The engine first passes a product list to
 * startLoadingStoreDataWithType, which caches the converted InAppProducts and asks billing to load
 * them. The products listener then caches the returned StoreProducts, sends their store data, and
 * on the first load replays pending and purchased states. Purchase requests look up the cached
 * product and price, may be blocked by ZenvaRio, and otherwise go to billing.purchase, whose
 * outcomes come back through the purchase listener. Work runs on singleScope, and each product
 * list is guarded by synchronizing on the list itself.
 */
package app.billing

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import analytics.AnalyticsEvent.PurchaseSuccessEvent
import analytics.AnalyticsEvent.PurchaseVerifiedEvent
import zenvario.ZenvaRio
import app.factory.Analytics
import app.messaging.EngineMessenger
import app.net.JsonCodec
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.billing.felis.PurchasePayload
import com.ixtenix.engine.billing.message.OnBuyCompleteMessage
import com.ixtenix.engine.billing.message.OnBuyPendingMessage
import com.ixtenix.engine.billing.message.OnStoreDataLoadMessage
import com.ixtenix.engine.billing.message.Product
import com.ixtenix.engine.billing.message.ProductType
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import reporting.ErrorType as BreadcrumbSource
import json.JsonTypes
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements BillingBinding for the engine and observes the lifecycle, so the three billing
 * listeners below are attached only between onCreate and onDestroy.
 */
internal class FelisBillingBinding(
    lifecycle: Lifecycle,
    private val activity: Activity,
    private val singleScope: CoroutineScope,
    private val billing: Billing,
    private val engineMessenger: EngineMessenger,
    private val analytics: Analytics,
    private val zenvaRio: ZenvaRio,
    private val mainDispatcher: CoroutineDispatcher,
    private val jsonParser: JsonCodec,
) : DefaultLifecycleObserver, BillingBinding {

    /**
     * Registering here is what makes onCreate and onDestroy run; without it no billing listener is
     * added, and no store data or purchase result reaches the engine.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Products from the last startLoadingStoreDataWithType call, replaced as a whole by
     * setInAppProducts. Any id used by startBuying or confirmPurchaseProcessed must be in this
     * list, or getInAppProduct throws.
     */
    private val inAppProducts = ArrayList<InAppProduct>()
    /**
     * Last StoreProduct list from the products listener. startBuying reads prices from it, so
     * before the first load every price falls back to 0.0.
     */
    private val storeInAppProducts = ArrayList<StoreProduct>()

    override fun openSubscriptionCenter(source: String?) {
        billing.openSubscriptionCenter(activity, source)
    }

    override fun isPaidUser(): Boolean {
        return billing.isPaidUser()
    }

    override fun isStoreAvailable(): Boolean {
        return billing.isAvailable()
    }

    override fun isSubscriptionCenterAvailable(): Boolean {
        return billing.isSubscriptionCenterAvailable()
    }

    /**
     * Only parsing sits inside runCatching, so malformed JSON leaves both the cache and billing
     * untouched. The type mapping runs in onSuccess, outside runCatching, so an unmapped type
     * throws out of the coroutine before setInAppProducts is reached.
     */
    override fun startLoadingStoreDataWithType(json: String) {
        singleScope.launch {
            runCatching {
                val type = JsonTypes.parameterizedType(List::class.java, Product::class.java)
                // The cast is needed because fromJsonType is not typed by the list element, and
                // checkNotNull turns a null parse result into a failure.
                @Suppress("UNCHECKED_CAST")
                checkNotNull(jsonParser.fromJsonType(type, json) as List<Product>?)
            }
                .onSuccess { productList ->
                    val inAppPurchases = productList.filter { it.id != "com.ixtenix.mytalkinghank.unlock.fireman" }
                        .map {
                            // Maps the engine types one to one onto billing types. The filter
                            // above drops one hardcoded id first, so that product is never loaded
                            // and getInAppProduct rejects it.
                            val productType = when (it.type) {
                                ProductType.Consumable -> InAppProduct.InAppProductType.Consumable
                                ProductType.NonConsumable -> InAppProduct.InAppProductType.NonConsumable
                                ProductType.Subscription -> InAppProduct.InAppProductType.Subscription
                                else -> throw IllegalStateException("invalid product type")
                            }
                            InAppProductImpl(it.id, productType, it.removeAds)
                        }

                    // The cache is replaced before loading starts, so later lookups by startBuying
                    // see the same list that billing is loading.
                    setInAppProducts(inAppPurchases)
                    billing.loadProducts(inAppPurchases)
                }
        }
    }

    override fun startBuying(iapId: String) {
        startBuying(iapId, null)
    }

    /**
     * getInAppProduct runs first, so an unknown id throws before any check. Both ZenvaRio checks
     * get the cached price. If either returns true, the engine gets _OnBuyFail with CANCELED and
     * the restriction is shown. Otherwise the purchase goes to billing.
     */
    override fun startBuying(iapId: String, payload: String?) {
        singleScope.launch {
            val inAppProduct = getInAppProduct(iapId)
            // Read under the same lock that setStoreInAppProduct uses, because the products
            // listener replaces this list from its own coroutine.
            val price = synchronized(storeInAppProducts) {
                storeInAppProducts.find { it.id == iapId }
            }?.price ?: 0.0
            // For example, with no cached store product for iapId, both checks receive 0.0.
            val alreadyOwned = zenvaRio.hasReachedMonthlyLimit(price)
            val restrictionReason = zenvaRio.isItemPriceExceedingLimit(price)
            if (alreadyOwned || restrictionReason) {
                onPurchaseFail(
                    BillingPurchaseFlow.BillingPurchaseRequest(inAppProduct, BillingProduct.Canceled)
                )
                // showRestriction is UI work, so it switches to mainDispatcher. The cast requires
                // the host activity to be a FragmentActivity. It passes only the second check's
                // result.
                withContext(mainDispatcher) {
                    zenvaRio.showRestriction(
                        activity as FragmentActivity,
                        restrictionReason,
                        iapId
                    )
                }
            } else {
                // The breadcrumb is recorded only for purchases that are actually handed to
                // billing.
                FelisErrorReporting.reportBreadcrumbWithMetadata(
                    "startBuying", mapOf("iapId" to iapId), BreadcrumbSource.Manual
                )
                billing.purchase(activity, inAppProduct, payload)
            }
        }
    }

    /**
     * A payload is built only when both uuid and diExtra are non-null. For example, a uuid with a
     * null diExtra buys with no payload. The inner startBuying launches its own coroutine.
     */
    override fun startBuying(
        iapId: String,
        uuid: String?,
        diExtra: String?,
    ) {
        singleScope.launch {
            val payload = if (uuid != null && diExtra != null) {
                jsonParser.toJson(PurchasePayload::class.java, PurchasePayload(uuid, diExtra))
            } else {
                null
            }
            startBuying(iapId, payload)
        }
    }

    /**
     * The breadcrumb is reported before the product lookup, so it is recorded even when
     * getInAppProduct throws for an unknown id.
     */
    override fun confirmPurchaseProcessed(iapId: String) {
        singleScope.launch {
            FelisErrorReporting.reportBreadcrumbWithMetadata(
                "confirmPurchaseProcessed",
                mapOf("iapId" to iapId),
                BreadcrumbSource.Manual
            )
            billing.consume(getInAppProduct(iapId))
        }
    }

    /**
     * Delegates to the one-argument form, and the signature is ignored.
     */
    @Deprecated("Use confirmPurchaseProcessed(iapId) instead")
    override fun confirmPurchaseProcessed(iapId: String, signature: String?) {
        confirmPurchaseProcessed(iapId)
    }

    private val productsLoadedListener = object : Billing.ProductsListener {
        // Set to false after the first callback, so checkPurchasedProducts runs once for this
        // binding. Later reloads only send store data.
        private var initialLoad: Boolean = true

        override fun onProductsLoaded(products: List<StoreProduct>) {
            singleScope.launch {
                // One message per product. subscriptionRenewing is non-null only for
                // subscriptions. pendingPurchase is false when there is no purchase.
                val productInfos = products.map {
                    val purchase = it.purchase()
                    val isSubscription = it.type == InAppProduct.InAppProductType.Subscription
                    OnStoreDataLoadMessage(
                        id = it.id,
                        title = it.title(),
                        rating = it.rating()?.toFloat(),
                        description = it.description(),
                        price = it.price?.toFloat(),
                        currency = it.currency(),
                        subscriptionRenewing = if (isSubscription) {
                            // For a subscription, true only in the Purchased state; a missing
                            // purchase gives false.
                            purchase?.state == Purchase.PurchaseState.Purchased
                        } else {
                            null
                        },
                        pendingPurchase = purchase?.state == Purchase.PurchaseState.Pending
                    )
                }

                // The price cache is replaced before the engine is told about the new store data.
                setStoreInAppProduct(products)

                val type = JsonTypes.parameterizedType(List::class.java, OnStoreDataLoadMessage::class.java)
                engineMessenger.sendMessage(
                    "NativeInterface",
                    "_OnStoreDataLoad",
                    jsonParser.toJsonType(type, productInfos)
                )
                // Runs after the store-data message, so the engine already knows the products when
                // the pending or complete replays arrive.
                if (initialLoad) {
                    initialLoad = false
                    checkPurchasedProducts(products)
                }
            }
        }
    }

    /**
     * Each result is handled on singleScope. Purchased sends _OnBuyComplete and analytics,
     * BillingPurchaseRequest is the failure case, Restored only tracks verified analytics with no
     * engine message, and Expired reaches the engine only for NonConsumable products.
     */
    private val purchaseUpdateListener = object : Billing.PurchaseListener {
        override fun onPurchaseResult(iapResult: BillingPurchaseFlow) {
            singleScope.launch {
                val product = iapResult.product
                when (iapResult) {
                    is BillingPurchaseFlow.Pending -> onPurchasePending(product.id)
                    is BillingPurchaseFlow.Purchased -> sendBuyComplete(iapResult.storeProduct)
                    is BillingPurchaseFlow.BillingPurchaseRequest -> onPurchaseFail(iapResult)
                    is BillingPurchaseFlow.Restored -> trackPurchase(product.id, iapResult.purchase)
                    is BillingPurchaseFlow.Expired -> onPurchaseExpired(iapResult.product)
                    else -> {
                        // no action needed
                    }
                }
            }
        }
    }

    /**
     * The engine receives the status as the string "true" or "false".
     */
    private val paidUserChangedListener = object : Billing.OnPaidUserChangedListener {
        override fun onPaidUserChanged(isPaidUser: Boolean) {
            singleScope.launch {
                engineMessenger.sendMessage(
                    "NativeInterface",
                    "_OnPaidUserStatusChanged",
                    isPaidUser.toString()
                )
            }
        }
    }

    /**
     * Only a NonConsumable expiry is reported, as a refund carrying the product id; other types
     * are ignored.
     */
    private fun onPurchaseExpired(product: InAppProduct) {
        if (product.type == InAppProduct.InAppProductType.NonConsumable) {
            engineMessenger.sendMessage(
                "NativeInterface",
                "_OnIapRefundReceived",
                product.id
            )
        }
    }

    /**
     * Throws IllegalStateException for ids missing from the last loaded list. Callers run inside
     * singleScope coroutines, so the exception ends that coroutine before billing is called.
     */
    private fun getInAppProduct(id: String): InAppProduct {
        synchronized(inAppProducts) {
            val inAppPurchase = inAppProducts.find { it.id == id }
            if (inAppPurchase == null) {
                throw IllegalStateException(
                    "Invalid product id: '$id' (id was not passed to startLoadingStoreDataWithType())"
                )
            }

            return inAppPurchase
        }
    }

    /**
     * Sends a one-entry JSON object that maps the product id to a reason, for example
     * {"id":"CANCELED"}.
     */
    private fun onPurchaseFail(result: BillingPurchaseFlow.BillingPurchaseRequest) {
        // Only BillingProduct.Canceled gives CANCELED; any other billingResult is reported as
        // FAILURE.
        val reason = if (result.billingResult is BillingProduct.Canceled) "CANCELED" else "FAILURE"
        val map = mapOf(result.product.id to reason)
        val type = JsonTypes.parameterizedType(Map::class.java, String::class.java, String::class.java)
        engineMessenger.sendMessage(
            "NativeInterface",
            "_OnBuyFail",
            jsonParser.toJsonType(type, map)
        )
    }

    /**
     * Sends the same message shape that checkPurchasedProducts uses for purchases found pending on
     * the first load.
     */
    private fun onPurchasePending(productId: String) {
        engineMessenger.sendMessage(
            "NativeInterface",
            "_OnBuyPending",
            jsonParser.toJson(OnBuyPendingMessage::class.java, OnBuyPendingMessage(productId))
        )
    }

    /**
     * Clear and addAll happen under one lock, so getInAppProduct never sees a half-filled list.
     */
    private fun setInAppProducts(list: List<InAppProduct>) {
        synchronized(inAppProducts) {
            inAppProducts.clear()
            inAppProducts.addAll(list)
        }
    }

    /**
     * Same locking as setInAppProducts, paired with the price lookup in startBuying.
     */
    private fun setStoreInAppProduct(list: List<StoreProduct>) {
        synchronized(storeInAppProducts) {
            storeInAppProducts.clear()
            storeInAppProducts.addAll(list)
        }
    }

    /**
     * On the first load, a Pending purchase sends _OnBuyPending, and a Purchased one may send
     * _OnBuyComplete and verified analytics. Products with no purchase or in any other state are
     * skipped.
     */
    private fun checkPurchasedProducts(loadedProducts: List<StoreProduct>) {
        for (it in loadedProducts) {
            val purchase = it.purchase()
            if (purchase == null) continue
            when (purchase.state) {
                Purchase.PurchaseState.Pending -> {
                    engineMessenger.sendMessage(
                        "NativeInterface",
                        "_OnBuyPending",
                        jsonParser.toJson(OnBuyPendingMessage::class.java, OnBuyPendingMessage(it.id))
                    )
                }

                Purchase.PurchaseState.Purchased -> {
                    val isSubscription = it.type == InAppProduct.InAppProductType.Subscription
                    val shouldAcknowledge = !purchase.isConfirmed()
                    // Subscriptions always resend completion, other types only while unconfirmed.
                    // For example, a confirmed NonConsumable sends nothing, and an unconfirmed
                    // Consumable sends _OnBuyComplete and is then tracked.
                    if (isSubscription || shouldAcknowledge) {
                        sendBuyComplete(it)
                    }

                    val isConsumableIAP = it.type == InAppProduct.InAppProductType.Consumable
                    if (isConsumableIAP) {
                        it.purchase()?.let { purchase ->
                            trackPurchase(it.id, purchase)
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Analytics always gets an event, with fallbacks of 0.0 and "". The engine message carries
     * price and currency only when both exist. For example, a price of 1.99 with a null currency
     * is tracked as ("", 1.99), but the message has both fields null.
     */
    private fun sendBuyComplete(product: StoreProduct) {
        val productId = product.id
        val price = product.price ?: 0.0
        val currency = product.currency() ?: ""

        analytics.track(PurchaseSuccessEvent(productId, currency, price))

        val priceExists = product.price != null && product.currency() != null

        engineMessenger.sendMessage(
            "NativeInterface",
            "_OnBuyComplete",
            jsonParser.toJson(
                OnBuyCompleteMessage::class.java,
                OnBuyCompleteMessage(
                    productId = productId,
                    transactionID = product.purchase()?.transactionId ?: "",
                    price = product.price?.takeIf { priceExists }?.toFloat(),
                    currency = product.currency()?.takeIf { priceExists }
                )
            )
        )
    }

    /**
     * Tracks only when verification data exists, is valid and has a purchasePrice; otherwise
     * nothing is recorded.
     */
    private fun trackPurchase(
        productId: String,
        purchase: Purchase
    ) {
        purchase.getVerificationData()?.takeIf { it.isValid }?.purchasePrice?.let { purchasePrice ->
            val price = purchasePrice.price
            val currency = purchasePrice.currency()
            analytics.track(PurchaseVerifiedEvent(productId, currency, price))
        }
    }

    /*
     * LifecycleObserver
     */
    override fun onCreate(owner: LifecycleOwner) {
        // All three listeners are attached together, so store data, purchase results and
        // paid-status changes start flowing at the same time.
        billing.addProductsListener(productsLoadedListener)
        billing.addPurchaseListener(purchaseUpdateListener)
        billing.addOnPaidUserChangedListener(paidUserChangedListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // These removals mirror onCreate, so billing stops calling back into this binding once the
        // host is destroyed.
        billing.removeProductsListener(productsLoadedListener)
        billing.removePurchaseListener(purchaseUpdateListener)
        billing.removeOnPaidUserChangedListener(paidUserChangedListener)
    }

    /**
     * The other lifecycle events need no work.
     */
    override fun onStop(owner: LifecycleOwner) = Unit

    override fun onPause(owner: LifecycleOwner) = Unit

    override fun onResume(owner: LifecycleOwner) = Unit

    override fun onStart(owner: LifecycleOwner) = Unit
}
