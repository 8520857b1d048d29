package app.events2

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification

class ServiceEvent : BaseNotification {
    /**
     * isSuccess is stored as text in p1, processType in p2, and requestId in p3.
     */
    constructor(requestId: Long, isSuccess: Boolean, processType: String?) : super(
        groupId = "iap",
        eventId = "service-connection",
        p1 = isSuccess.toString(),
        p2 = processType,
        p3 = requestId
    )

    /**
     * For ixbenia clicks, configStr goes to p5, unitType to p1, appId to p2 and typeStr to data.
     */
    constructor(unitType: String, appId: String, requestId: Long, timestamp: Long, typeStr: String, configStr: String) : super(
        groupId = "ixbenia",
        eventId = "click",
        p5 = configStr,
        p1 = unitType,
        p2 = appId,
        p3 = requestId,
        p4 = timestamp,
        data = typeStr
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
