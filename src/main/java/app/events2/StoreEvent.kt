package app.events2

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification

class StoreEvent : BaseNotification {
    /**
     * The argument called eventName is stored as data; the event itself is always
     * "ixbenia"/"close".
     */
    constructor(eventName: String?) : super(
        groupId = "ixbenia",
        eventId = "close",
        data = eventName
    )

    /**
     * isSuccess is stored as text in p1, processType in p2, and requestId in p3.
     */
    constructor(requestId: Long, isSuccess: Boolean, processType: String?) : super(
        groupId = "iap",
        eventId = "refresh-purchases",
        p1 = isSuccess.toString(),
        p2 = processType,
        p3 = requestId
    )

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
