/*
 * Connects a billing service to an engine messenger in both directions. Engine calls such as
 * loading store data, starting a purchase and confirming one are passed to billing on the
 * coroutine scope. Billing callbacks come back as named string messages with JSON payloads. The
 * product list from the latest load is cached under a lock and looked up by id when buying or
 * confirming. Ids not in the cache are built with toInAppProduct. The three billing listeners are
 * attached in b0 and removed in d, and the binding registers itself on the given lifecycle when it
 * is constructed.
 */
package com.ixtenix.engine.billing.felis

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.sdk.common.logging.Log
import app.sdk.felis.analytics.api.Analytics
import app.sdk.felis.analytics.api.event.purchase.InAppPurchaseEvent
import app.sdk.felis.billing.api.BasicInAppProduct
import app.sdk.felis.billing.api.PurchaseError
import app.sdk.felis.billing.api.PurchaseUpdate
import app.sdk.felis.billing.api.StoreProduct
import app.sdk.felis.core.DebugLog
import app.sdk.felis.core.DebugLogType
import app.sdk.felis.core.util.onPurchaseFlowEnded
import app.sdk.felis.core.util.onPurchaseFlowStarted
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.billing.message.OnBuyCompleteMessage
import com.ixtenix.engine.billing.message.OnBuyFailMessage
import com.ixtenix.engine.billing.message.OnBuyPendingMessage
import com.ixtenix.engine.billing.message.OnStoreDataLoadMessage
import com.ixtenix.engine.billing.message.Product
import com.ixtenix.engine.billing.message.ProductType
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.codehaus.jackson.map.ObjectMapper
import org.codehaus.jackson.map.annotate.JsonSerialize
import org.codehaus.jackson.type.TypeReference
import shared.billing.toInAppProduct

/**
 * Lifecycle observer and BillingBinding whose queries (paid user, store availability, subscription
 * center) pass straight through to billing, while every action is launched on the given scope.
 */
class FelisBillingBinding(
        lifecycle: Lifecycle,
        private val activity: Activity,
        private val scope: CoroutineScope,
        val billing: Billing,
        private val engineMessenger: EngineMessenger,
        private val analytics: Analytics
) : BillingBinding, DefaultLifecycleObserver {

    init {
        // The lifecycle is used only here and is not stored; from then on the lifecycle drives b0
        // and d.
        lifecycle.addObserver(this)
    }

    /**
     * Products from the most recent load request, with their types. Coroutines on the scope read
     * and replace it, so every access synchronizes on this list.
     */
    private val inAppProducts = ArrayList<InAppProduct>()
    /**
     * Created on first use. NON_NULL leaves null-valued properties out of the JSON rather than
     * writing them as null.
     */
    private val mapper by lazy {
        ObjectMapper().apply { setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL) }
    }

    /**
     * Holds a back-reference so it can reach this binding's scope, messenger and private notify
     * and track helpers.
     */
    private val productsLoadedListener = ProductsLoadedListener(this)
    private val paidUserChangedListener = object : Billing.OnPaidUserChangedListener {
        override fun onPaidUserChanged(isPaidUser: Boolean) {
            scope.launch {
                // The flag travels as the text "true" or "false".
                engineMessenger.sendMessage("_OnPaidUserStatusChanged", isPaidUser.toString())
            }
        }
    }

    private val purchaseUpdateListener = object : Billing.OnPurchaseUpdateListener {
        override fun onPurchaseUpdated(update: PurchaseUpdate) {
            // Pending, Completed and Failed each become one engine message. Verified only feeds
            // analytics, and any other update is just logged.
            scope.launch {
                when (update) {
                    is PurchaseUpdate.Pending -> notifyBuyPending(update.product.id)
                    is PurchaseUpdate.Completed -> notifyBuyComplete(update.storeProduct)
                    is PurchaseUpdate.Failed -> {
                        // Like the pending and complete paths, the flow-end hook runs on the UI
                        // thread before the engine is told.
                        activity.runOnUiThread(::onPurchaseFlowEnded)
                        // Only a UserCanceled error counts as a user abort; every other error
                        // reports false.
                        val isUserAbort = update.error is PurchaseError.UserCanceled
                        val errorMessage = OnBuyFailMessage(update.product.id, isUserAbort)
                        engineMessenger.sendMessage("_OnBuyFail", toJson(errorMessage))
                    }
                    is PurchaseUpdate.Verified -> trackPurchase(update.product.id, update.purchase)
                    else -> Log.log("Unhandled purchase update: $update")
                }
            }
        }
    }

    /**
     * Called both for live updates and when the first product load replays pending purchases.
     */
    private fun notifyBuyPending(iapId: String) {
        activity.runOnUiThread(::onPurchaseFlowEnded)
        val message = OnBuyPendingMessage(iapId)
        engineMessenger.sendMessage("_OnBuyPending", toJson(message))
    }

    private fun notifyBuyComplete(purchase: StoreProduct) {
        activity.runOnUiThread(::onPurchaseFlowEnded)
        // Price and currency are sent only as a pair. If either is null, both message fields stay
        // null, so NON_NULL serialization omits them.
        val price = purchase.price?.let {
            purchase.priceCurrency?.let {
                Pair(purchase.price?.toFloat(), purchase.priceCurrency)
            }
        }
        val message = OnBuyCompleteMessage(
                purchase.id,
                purchase.purchase?.orderId ?: "",
                price?.first,
                price?.second
        )
        engineMessenger.sendMessage("_OnBuyComplete", toJson(message))
    }

    /**
     * Adds the same listener instances that d later removes, so these fields must keep their
     * identity.
     */
    override fun b0(owner: LifecycleOwner) {
        billing.addOnProductsLoadedListener(productsLoadedListener)
        billing.addOnPurchaseUpdateListener(purchaseUpdateListener)
        billing.addOnPaidUserChangedListener(paidUserChangedListener)
    }

    override fun d(owner: LifecycleOwner) {
        billing.removeOnProductsLoadedListener(productsLoadedListener)
        billing.removeOnPurchaseUpdateListener(purchaseUpdateListener)
        billing.removeOnPaidUserChangedListener(paidUserChangedListener)
    }

    private fun toJson(value: Any): String = mapper.writeValueAsString(value)

    override fun isPaidUser(): Boolean {
        return billing.isPaidUser()
    }

    override fun isStoreAvailable(): Boolean {
        return billing.isBillingAvailable()
    }

    override fun isSubscriptionCenterAvailable(): Boolean {
        return billing.isSubscriptionCenterAvailable()
    }

    override fun openSubscriptionCenter(url: String?) {
        billing.openSubscriptionCenter(activity, url)
    }

    override fun startBuying(iapId: String) {
        startBuying(iapId, null)
    }

    /**
     * Expects comma-separated ids. For example, "a,b" yields two products. Spaces are not trimmed,
     * and an empty string yields one entry built from an empty id.
     */
    override fun startLoadingStoreData(iapIds: String) {
        scope.launch {
            val inAppProducts = iapIds.split(",").map(String::toInAppProduct)
            // The cache is replaced before loading, so later buy and confirm lookups use these
            // entries.
            synchronized(this@FelisBillingBinding.inAppProducts) {
                this@FelisBillingBinding.inAppProducts.clear()
                this@FelisBillingBinding.inAppProducts.addAll(inAppProducts)
            }
            billing.loadProducts(inAppProducts)
        }
    }

    /**
     * Expects a JSON list of Product, each mapped to a BasicInAppProduct with the matching type.
     * If parsing fails, the failure is logged and nothing is loaded.
     */
    override fun startLoadingStoreDataWithType(json: String) {
        scope.launch {
            runCatching {
                // The anonymous TypeReference keeps the element type, so Jackson builds Product
                // objects rather than generic maps.
                mapper.readValue<List<Product>>(json, object : TypeReference<List<Product>>() {})
            }.onSuccess { products ->
                val inAppProducts = products.map {
                    val type = when (it.getType()) {
                        ProductType.Consumable -> InAppProduct.InAppProductType.Consumable
                        ProductType.NonConsumable -> InAppProduct.InAppProductType.NonConsumable
                        ProductType.Subscription -> InAppProduct.InAppProductType.Subscription
                        else -> error("invalid product type")
                    }
                    BasicInAppProduct(it.getId(), type)
                }
                synchronized(this@FelisBillingBinding.inAppProducts) {
                    this@FelisBillingBinding.inAppProducts.clear()
                    this@FelisBillingBinding.inAppProducts.addAll(inAppProducts)
                }
                billing.loadProducts(inAppProducts)
            }.onFailure {
                val msg = "startLoadingStoreDataWithType() - invalid input: '$json'"
                // The log line echoes the raw input and is written only while logging is enabled.
                if (Log.isEnabled()) Log.println(6, null, msg, null)
            }
        }
    }

    override fun startBuying(iapId: String, payload: String?) {
        scope.launch {
            DebugLog.log("startBuying", mapOf("iapId" to iapId), DebugLogType.Manual)
            // The cached entry keeps the type from the last load. An id that was never loaded
            // falls back to toInAppProduct.
            val product = synchronized(inAppProducts) {
                inAppProducts.firstOrNull { it.id == iapId }
            } ?: iapId.toInAppProduct()

            // The flow-start hook runs on the UI thread only when billing reports that the
            // purchase started.
            if (billing.startPurchase(activity, product, payload)) {
                activity.runOnUiThread { onPurchaseFlowStarted(activity) }
            }
        }
    }

    override fun startBuying(iapId: String, looping: String?, mixedAudio: String?) {
        scope.launch {
            // A payload is sent only when both values are present. If either is null, the purchase
            // starts with no payload.
            val payload = if (looping != null && mixedAudio != null) {
                PurchasePayload(looping, mixedAudio)
            } else {
                null
            }
            val metaData = if (payload != null) toJson(payload) else null
            // This calls the two-argument overload, which launches its own coroutine, so the
            // purchase starts in a second launch.
            startBuying(iapId = iapId, payload = metaData)
        }
    }

    class ProductsLoadedListener(private val binding: FelisBillingBinding) : Billing.OnProductsLoadedListener {

        // Pending and owned purchases are only reported again after the first product load
        private var pendingPurchaseCheck = true

        /**
         * Every load sends the full product list to the engine. The owned flag is true only for a
         * purchased item that is not consumable, and the pending flag mirrors the purchase state.
         */
        override fun onProductsLoaded(products: List<StoreProduct>) {
            binding.scope.launch {
                val storeProducts = products.map {
                    OnStoreDataLoadMessage(
                            it.id,
                            it.currency,
                            it.priceMicros?.toFloat(),
                            it.priceFormatted,
                            it.price?.toFloat(),
                            it.priceCurrency,
                            (
                                it.type != InAppProduct.InAppProductType.Consumable && it.purchase?.state == Purchase.State.Purchased
                                ),
                            it.purchase?.state == Purchase.State.Pending
                    )
                }
                binding.engineMessenger.sendMessage("_OnStoreDataLoad", binding.toJson(storeProducts))

                if (pendingPurchaseCheck) {
                    // The flag is cleared before the loop, so only the first product list this
                    // listener receives replays existing purchases.
                    pendingPurchaseCheck = false
                    products.forEach { product ->
                        product.purchase?.let { purchase ->
                            when (purchase.state) {
                                Purchase.State.Pending -> binding.notifyBuyPending(product.id)
                                Purchase.State.Purchased -> {
                                    // A consumable that is purchased and already processed gets no
                                    // complete message but is still tracked. A purchased
                                    // non-consumable or subscription always gets a complete
                                    // message on this first load.
                                    if (!purchase.isProcessed || product.type != InAppProduct.InAppProductType.Consumable) {
                                        binding.notifyBuyComplete(product)
                                    }
                                    if (product.type == InAppProduct.InAppProductType.Consumable) {
                                        product.purchase?.let { binding.trackPurchase(product.id, it) }
                                    }
                                }
                                else -> Unit // no-op
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * An analytics event is logged only when verification data exists, is valid and carries a
     * purchase price. Otherwise nothing happens.
     */
    private fun trackPurchase(iapId: String, purchase: Purchase) {
        purchase.verificationData
            ?.takeIf { it.isValid }
            ?.let { purchaseData ->
            purchaseData.purchasePrice?.let {
                analytics.logEvent(
                    InAppPurchaseEvent(
                        iapId,
                        it.price,
                        it.currency
                    )
                )
            }
        }
    }

    override fun confirmPurchaseProcessed(iapId: String) {
        confirmPurchaseProcessed(iapId, null)
    }

    /**
     * Finds the product the same way startBuying does, so confirmation uses the type from the last
     * load when the id was cached.
     */
    override fun confirmPurchaseProcessed(iapId: String, options: String?) {
        scope.launch {
            DebugLog.log("confirmPurchaseProcessed", mapOf("iapId" to iapId), DebugLogType.Manual)
            val product = synchronized(inAppProducts) {
                inAppProducts.firstOrNull { it.id == iapId }
            } ?: iapId.toInAppProduct()

            billing.confirmPurchase(product)
        }
    }
}
