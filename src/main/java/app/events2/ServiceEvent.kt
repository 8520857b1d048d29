package app.events2

import rj.BaseNotification

class ServiceEvent : BaseNotification {
    /**
     * isSuccess is stored as text in product, processType in errorMessage, and requestId in
     * priceInCents.
     */
    constructor(requestId: Long, isSuccess: Boolean, processType: String?) : super(
        eventName = "iap",
        module = "service-connection",
        product = isSuccess.toString(),
        errorMessage = processType,
        priceInCents = requestId
    )

    /**
     * For ixbenia clicks, configStr goes to status, unitType to product, appId to errorMessage
     * and typeStr to errorCode.
     */
    constructor(unitType: String, appId: String, requestId: Long, timestamp: Long, typeStr: String, configStr: String) : super(
        eventName = "ixbenia",
        module = "click",
        status = configStr,
        product = unitType,
        errorMessage = appId,
        priceInCents = requestId,
        timestamp = timestamp,
        errorCode = typeStr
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
