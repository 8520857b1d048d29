package app.events2

import rj.BaseNotification

class ProductQueryEvent : BaseNotification {
    /**
     * Same field layout as the other iap events, but productType is stored in errorCode.
     */
    constructor(productType: String, processType: String?, requestId: Long, isSuccess: Boolean) : super(
        eventName = "iap",
        module = "sdk-query-products",
        product = isSuccess.toString(),
        errorMessage = processType,
        priceInCents = requestId,
        errorCode = productType
    )

    /**
     * Passes every field through unchanged, in the base class order.
     */
    constructor(
        eventName: String,
        module: String,
        requestId: Long,
        duration: Long?,
        isSuccess: Boolean,
        httpCode: Long?,
        status: String?,
        product: String?,
        errorMessage: String?,
        priceInCents: Long?,
        timestamp: Long?,
        errorCode: String?,
        isStaging: Boolean
    ) : super(
        eventName, module, requestId, duration, isSuccess, httpCode,
        status, product, errorMessage, priceInCents, timestamp, errorCode, isStaging
    )
}
