// Stand-in for Play's billing service, which can't be reached here: a BillingClient that answers unpaid.
// It holds no purchases and no products; only a test's own call (setPurchase) may set a purchase,
// and setProductDetails a store listing. BillingClient.newBuilder(...).build() gives one.
package com.android.billingclient.api

import android.app.Activity

class PlayBillingStandIn(private val listener: PurchasesUpdatedListener? = null) : BillingClient() {
    // each purchase with its product type ("inapp" or "subs")
    private val purchases = LinkedHashMap<Purchase, String>()
    private val products = mutableListOf<ProductDetails>()

    init {
        synchronized(clients) { clients.add(this) }
    }

    fun setPurchase(productType: String, purchase: Purchase) {
        synchronized(purchases) { purchases[purchase] = productType }
        // As Play does for a purchase made or completed outside the app's flow, the client hears of it.
        listener?.onPurchasesUpdated(result(BillingResponseCode.OK), listOf(purchase))
    }

    /** A store listing, as Play's product details JSON ("productId", "type", "oneTimePurchaseOfferDetails", ...). */
    fun setProductDetails(json: String) {
        synchronized(products) { products.add(ProductDetails(json)) }
    }

    companion object {
        private val clients = mutableListOf<PlayBillingStandIn>()

        /** The client the app built last (null before it built one). */
        fun latest(): PlayBillingStandIn? = synchronized(clients) { clients.lastOrNull() }
    }

    private fun result(code: Int, message: String = "") =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()

    private fun owns(token: String) = synchronized(purchases) { purchases.keys.any { it.purchaseToken == token } }

    override fun getConnectionState() = ConnectionState.CONNECTED
    override fun isReady() = true
    override fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    override fun endConnection() {}

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        // zza() is the library's accessor of the product type the params were built with
        val owned = synchronized(purchases) { purchases.filterValues { it == params.zza() }.keys.toList() }
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned)
    }

    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), emptyList())

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // zza() is the library's accessor of the products asked for; a product's zza() is its id
        val ids = params.zza().map { (it as QueryProductDetailsParams.Product).zza() }
        val listed = synchronized(products) { products.filter { it.productId in ids } }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK), listed)
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) =
        listener.onAcknowledgePurchaseResponse(result(if (owns(params.purchaseToken)) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED))

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val owned = owns(params.purchaseToken)
        synchronized(purchases) { purchases.keys.removeAll { it.purchaseToken == params.purchaseToken } }
        listener.onConsumeResponse(result(if (owned) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken)
    }

    override fun isFeatureSupported(feature: String) = result(BillingResponseCode.OK)

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams) =
        result(BillingResponseCode.BILLING_UNAVAILABLE, "Play's billing service can't be reached")

    // Not called by the app.
    override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener) = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener) = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener) = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) = throw UnsupportedOperationException()
    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) = throw UnsupportedOperationException()
    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) = throw UnsupportedOperationException()
    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) = throw UnsupportedOperationException()
    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) = throw UnsupportedOperationException()
    override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) = throw UnsupportedOperationException()
    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) = throw UnsupportedOperationException()
    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) = throw UnsupportedOperationException()
}
