/*
 * Bridges a Billing service and a game engine: store, purchase and paid-state callbacks from
 * Billing become JSON messages sent through EngineMessenger to "NativeInterface", and engine
 * requests come back as calls to buy, load products or confirm processing. The three Billing
 * listeners are attached in onStart and detached in onStop of the lifecycle passed to the
 * constructor. Work from callbacks and engine calls runs as coroutines launched on singleScope.
 * The two product lists are shared between those coroutines and are read and replaced only while
 * holding a lock on the list itself.
 */
package app.billing4

import engine.Analytics
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import zenvario.ZenvaRio
import breadcrumbs.BreadcrumbType
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.billing.felis.PurchasePayload
import com.ixtenix.engine.billing.message.OnBuyCompleteMessage
import com.ixtenix.engine.billing.message.OnBuyFailMessage
import com.ixtenix.engine.billing.message.OnBuyPendingMessage
import com.ixtenix.engine.billing.message.OnStoreDataLoadMessage
import com.ixtenix.engine.billing.message.Product
import com.ixtenix.engine.billing.message.ProductType
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.engine.EngineMessenger
import events.PurchaseRevenueEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lifecycle.LifecycleObserver
import lifecycle.LifecycleOwner
import app.init.LoggerHolder
import purchases.FailReason
import purchases.ProductDetailsInfo
import purchases.PurchaseEvent

/**
 * The lifecycle is used only in init, and no reference to it is kept; activity serves purchase
 * calls, the subscription center and the buying flow opened by zenvaRio.
 */
class FelisBillingBinding(
    lifecycle: Lifecycle,
    private val activity: Activity,
    private val singleScope: CoroutineScope,
    private val billing: Billing,
    private val engineMessenger: EngineMessenger,
    private val analytics: Analytics,
    private val zenvaRio: ZenvaRio,
    private val mainDispatcher: CoroutineDispatcher
) : BillingBinding, LifecycleObserver {
    init {
        // Registering here means Billing listeners follow onStart and onStop from construction
        // onward, with no separate setup call.
        lifecycle.addObserver(this)
    }

    /**
     * A TypeReference subclass keeps the generic List<Product> type at runtime, so Jackson builds
     * Product objects and not maps.
     */
    private class ProductListType : TypeReference<List<Product>>()

    /**
     * One mapper is created on first use and shared by every toJson call and by product parsing.
     */
    private val mapper: ObjectMapper by lazy { ObjectMapper() }

    /**
     * Products the engine asked to load; getInAppProduct looks here first.
     */
    private val inAppProducts = arrayListOf<InAppProduct>()
    /**
     * The last product list Billing reported, which startBuying reads for a price.
     */
    private val storeInAppProducts = arrayListOf<ProductDetailsInfo>()

    /**
     * Called for fresh completions and for purchases found open on the first store load; the
     * message goes to "_OnBuyComplete".
     */
    fun notifyBuyComplete(product: ProductDetailsInfo) {
        // A pair is built only when both price and currency are present; for example, price 1.99
        // and "USD" give (1.99f, "USD"), and if either is null both message fields are null.
        val millis = product.price?.let { price ->
            product.currency?.let { currency ->
                price.toFloat() to currency
            }
        }

        val onBuyCompleteMessage = OnBuyCompleteMessage(
            product.id,
            product.purchase?.orderId ?: "",
            millis?.first,
            millis?.second,
        )
        engineMessenger.sendMessage(
            "NativeInterface",
            "_OnBuyComplete",
            onBuyCompleteMessage.toJson()
        )
    }

    /**
     * Revenue is tracked only when verification data exists, isValid() is true and a purchase
     * price is present; otherwise nothing is reported.
     */
    fun reportPurchaseRevenue(productId: String, purchase: Purchase){
        purchase.verificationData?.takeIf { it.isValid() }?.let { validPurchase ->
            validPurchase.purchasePrice?.let { price ->
                analytics.track(PurchaseRevenueEvent(productId, price.price, price.currency))
            }
        }
    }

    /**
     * Receives product lists from Billing and passes them to the engine; a single instance exists,
     * so its state lasts across stop and start.
     */
    private inner class ProductsLoadedListener(
        private val billingBinding: FelisBillingBinding
    ) : Billing.PurchasesListener {

        /**
         * Because the listener is created once, a later onStart does not reset this flag and does
         * not repeat the reports below.
         */
        private var firstLoad = true

        override fun onProductsLoaded(products: List<ProductDetailsInfo>) {
            billingBinding.singleScope.launch {
                val messages = products.map { product ->
                    val purchase = product.purchase
                    // Consumables are never sent as purchased, even with a purchase in the
                    // Purchased state.
                    val isPurchased = product.type != InAppProduct.InAppProductType.Consumable &&
                            purchase?.state == Purchase.PurchaseState.Purchased
                    val isPending = purchase?.state == Purchase.PurchaseState.Pending

                    OnStoreDataLoadMessage(
                        product.id,
                        product.title,
                        product.originalPrice?.toFloat(),
                        product.description,
                        product.price?.toFloat(),
                        product.currency,
                        isPurchased,
                        isPending
                    )
                }

                // The whole list is replaced under the lock so startBuying never sees a
                // half-filled list.
                synchronized(billingBinding.storeInAppProducts) {
                    billingBinding.storeInAppProducts.clear()
                    billingBinding.storeInAppProducts.addAll(products)
                }

                billingBinding.engineMessenger.sendMessage(
                    "NativeInterface",
                    "_OnStoreDataLoad",
                    messages.toJson()
                )

                // purchases left open from earlier sessions are reported once, on the first load
                if (firstLoad) {
                    firstLoad = false
                    // For Purchased: an unacknowledged consumable gets a completion and a revenue
                    // report; an acknowledged consumable gets neither; a non-consumable or
                    // subscription gets only a completion, acknowledged or not.
                    products.forEach { product ->
                        val msg = product.purchase?.run {
                            when (state) {
                                Purchase.PurchaseState.Purchased -> {
                                    if (!isAcknowledged || product.type != InAppProduct.InAppProductType.Consumable) {
                                        billingBinding.notifyBuyComplete(product)
                                    }

                                    if (!isAcknowledged && product.type == InAppProduct.InAppProductType.Consumable) {
                                        product.purchase?.let { purchase ->
                                            billingBinding.reportPurchaseRevenue(product.id, purchase)
                                        }
                                    }

                                    // Purchased cases send their messages directly, so null keeps
                                    // them out of the pending message below.
                                    null
                                }
                                // Only Pending yields a message, which goes to "_OnBuyPending".
                                Purchase.PurchaseState.Pending -> {
                                    OnBuyPendingMessage(product.id)
                                }
                                else -> null
                            }
                        }?.let {
                            billingBinding.engineMessenger.sendMessage(
                                "NativeInterface",
                                "_OnBuyPending",
                                it.toJson()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Stored in a field so the same instance is added in onStart and removed in onStop.
     */
    private val productsLoadedListener: Billing.PurchasesListener = ProductsLoadedListener(this)

    /**
     * Passes the paid flag to the engine as the text "true" or "false".
     */
    private val paidUserChangedListener = object : Billing.PaidStateListener {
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

    private val purchaseUpdateListener: Billing.PurchaseListener =
        object : Billing.PurchaseListener {
            override fun onPurchaseUpdated(update: PurchaseEvent) {
                singleScope.launch {
                    // Pending, Completed and Failed reach the engine; Verified only tracks
                    // revenue; any other event is logged.
                    when (update) {
                        is PurchaseEvent.Pending -> onPurchasePending(update.product.id)

                        is PurchaseEvent.Completed -> notifyBuyComplete(update.productDetails)

                        is PurchaseEvent.Failed -> onPurchaseFail(update)

                        is PurchaseEvent.Verified -> reportPurchaseRevenue(update.product.id, update.purchase)
                        else -> {
                            LoggerHolder.getLogger().debug("Unhandled update $update")

                        }
                    }
                }
            }

        }

    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onStart(owner: LifecycleOwner) {
        // Pairs with onStop; each listener stays attached only while the lifecycle is started.
        billing.addPurchasesListener(productsLoadedListener)
        billing.addPurchaseListener(purchaseUpdateListener)
        billing.addPaidStateListener(paidUserChangedListener)
    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {
        // Removal uses the same instances that were added, so no listener stays attached after
        // stop.
        billing.removePurchasesListener(productsLoadedListener)
        billing.removePurchaseListener(purchaseUpdateListener)
        billing.removePaidStateListener(paidUserChangedListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    /**
     * Member extension, so it can reach mapper; usable only inside this class.
     */
    fun Any.toJson(): String =
        mapper.writeValueAsString(this)

    private fun onPurchasePending(productId: String) {
        val onBuyPendingMessage = OnBuyPendingMessage(
            productId
        )

        engineMessenger.sendMessage(
            "NativeInterface",
            "_OnBuyPending",
            onBuyPendingMessage.toJson()
        )
    }


    private fun onPurchaseFail(purchaseUpdate: PurchaseEvent.Failed) {
        // The flag is true only when the reason is FailReason.Cancelled; every other reason is
        // sent as false.
        val onBuyPendingMessage = OnBuyFailMessage(
            purchaseUpdate.product.id,
            purchaseUpdate.reason is FailReason.Cancelled
        )

        engineMessenger.sendMessage("NativeInterface", "_OnBuyFail", onBuyPendingMessage.toJson())
    }

    // Products that were not loaded get a type guessed from their id
    private fun getInAppProduct(iapId: String): InAppProduct = synchronized(inAppProducts) {
        // A product loaded by startLoadingStoreDataWithType wins; otherwise the id picks the type:
        // "weekly_subscription" gives Subscription, "removeads" gives NonConsumable, "coins_100"
        // gives Consumable. Because && binds tighter than ||, an id with "unlimited" counts only
        // if it has no underscore.
        return@synchronized inAppProducts.find { it.id == iapId } ?:
        InAppProductImpl(
            iapId, if (iapId.contains("subscription") || iapId.contains("infinite")
                || iapId.contains("unlock") || iapId.contains("upgrade")
                || iapId.contains("character")
                || iapId.contains("double") || iapId.contains("puzzles")
                || iapId.contains("unlimited") && iapId.contains("_").not()
                || iapId.contains("build") || iapId.contains("removeads")
            ) {
                // Of the matching ids, only those containing "subscription" become subscriptions.
                if (iapId.contains("subscription"))
                    InAppProduct.InAppProductType.Subscription
                else InAppProduct.InAppProductType.NonConsumable
            } else InAppProduct.InAppProductType.Consumable
        )
    }

    override fun confirmPurchaseProcessed(iapId: String, receipt: String?) {
        // Both overloads log a breadcrumb and consume the product found by id; the receipt is not
        // passed on.
        singleScope.launch {
            FelisErrorReporting.reportBreadcrumbWithMetadata(
                "confirmPurchaseProcessed",
                mapOf("iapId" to iapId),
                BreadcrumbType.Manual
            )
            billing.consumeProduct(getInAppProduct(iapId))
        }
    }

    override fun confirmPurchaseProcessed(iapId: String) {
        singleScope.launch {
            FelisErrorReporting.reportBreadcrumbWithMetadata(
                "confirmPurchaseProcessed",
                mapOf("iapId" to iapId),
                BreadcrumbType.Manual
            )
            billing.consumeProduct(getInAppProduct(iapId))
        }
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

    override fun openSubscriptionCenter(iapId: String?) {
        billing.openSubscriptionCenter(activity, iapId)
    }

    /**
     * Buying without a payload follows the same path as the overload below.
     */
    override fun startBuying(iapId: String) {
        startBuying(iapId, null)
    }

    override fun startBuying(iapId: String, payload: String?) {
        singleScope.launch {
            val inAppProduct = getInAppProduct(iapId)

            // If Billing has not reported this product, the price falls back to 0.0 for the limit
            // checks.
            val priceValue = synchronized(storeInAppProducts) {
                storeInAppProducts.find { it.id == iapId }
            }?.price ?: 0.0

            val limitReached = zenvaRio.isLimitReached(priceValue)
            val dailyLimitReached = zenvaRio.isDailyLimitReached(priceValue)

            // When either limit holds, the billing purchase is not started at all.
            if (limitReached || dailyLimitReached) {
                LoggerHolder.getLogger().debug("Limit reached for $iapId")
                // The engine sees an ordinary cancelled failure before the buying flow opens.
                onPurchaseFail(
                    PurchaseEvent.Failed(
                        inAppProduct,
                        FailReason.Cancelled
                    )
                )
                // The flow runs on the main dispatcher and needs the activity to be a
                // FragmentActivity, or the cast throws.
                withContext(mainDispatcher) {
                    zenvaRio.startBuyingFlow(
                        activity as FragmentActivity,
                        dailyLimitReached,
                        iapId
                    )
                }
            } else {
                FelisErrorReporting.reportBreadcrumbWithMetadata(
                    "startBuying",
                    mapOf("iapId" to iapId),
                    BreadcrumbType.Manual
                )
                // Billing reports the outcome later through purchaseUpdateListener.
                billing.purchase(activity, inAppProduct, payload)
            }
        }
    }

    override fun startBuying(iapId: String, hashedAdvertisingId: String?, religionId: String?) {
        singleScope.launch {
            // A payload is built only when both values are present; if either is null, the
            // purchase goes on without one.
            val payloadSerialized = if (hashedAdvertisingId != null && religionId != null) {
                PurchasePayload(hashedAdvertisingId, religionId).toJson()
            } else null

            startBuying(iapId, payloadSerialized)
        }
    }

    override fun startLoadingStoreDataWithType(json: String) {
        singleScope.launch {
            // Parse errors and the error calls for a missing or unknown type all end in onFailure,
            // so one bad product rejects the whole list and nothing is queried.
            mapper.runCatching {
                readValue(json, ProductListType())
            }.onSuccess {
                val inAppProducts = it
                    .filter {
                        //remove fireman product from the list
                        it.id != "com.ixtenix.mytalkinghank.unlock.fireman"
                    }.map { product ->
                        val type = when (product.type ?: error("invalid product type")) {
                            // Maps the engine's product types one to one onto Billing's types.
                            ProductType.Consumable -> InAppProduct.InAppProductType.Consumable
                            ProductType.NonConsumable -> InAppProduct.InAppProductType.NonConsumable
                            ProductType.Subscription -> InAppProduct.InAppProductType.Subscription
                            else -> error("invalid product type")
                        }

                        InAppProductImpl(product.id, type)
                    }

                // Replaced under the lock because getInAppProduct reads this list from other
                // coroutines.
                synchronized(this@FelisBillingBinding.inAppProducts) {
                    this@FelisBillingBinding.inAppProducts.clear()
                    this@FelisBillingBinding.inAppProducts.addAll(inAppProducts)
                }

                // Billing answers through productsLoadedListener, which sends "_OnStoreDataLoad".
                billing.queryProducts(inAppProducts)
            }.onFailure {
                LoggerHolder.getLogger().error("error parsing products", it)
            }
        }
    }
}
