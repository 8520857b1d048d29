package app.events2

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification

class PromoErrorEvent : BaseNotification {
    /**
     * The error code is stored in p1 and the message in p2; the group and event id are fixed.
     */
    constructor(errorCode: String?, errorMessage: String?) : super(
        groupId = "promo-error",
        eventId = "data-content-error",
        p2 = errorMessage,
        p1 = errorCode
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
