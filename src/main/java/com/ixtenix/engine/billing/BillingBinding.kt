package com.ixtenix.engine.billing

/**
 * The engine's store: store data, buying, confirming purchases, the paid-user state and the
 * subscription center. Answers go back to the engine as messages.
 */
interface BillingBinding {
    fun openSubscriptionCenter(source: String?)

    fun isPaidUser(): Boolean

    fun isStoreAvailable(): Boolean

    fun isSubscriptionCenterAvailable(): Boolean

    fun startLoadingStoreDataWithType(json: String)

    fun startBuying(iapId: String)

    fun startBuying(iapId: String, payload: String?)

    fun startBuying(iapId: String, uuid: String?, diExtra: String?)

    fun confirmPurchaseProcessed(iapId: String)

    @Deprecated("Use confirmPurchaseProcessed(iapId) instead")
    fun confirmPurchaseProcessed(iapId: String, signature: String?)
}
