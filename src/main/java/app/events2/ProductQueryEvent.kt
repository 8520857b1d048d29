/*
 * Builds analytics log events for an in-app product query. The short constructor fixes the group
 * as "iap" and the event id as "sdk-query-products", and turns isSuccess into text for p1.
 */
package app.events2

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification

class ProductQueryEvent : BaseNotification {
    /**
     * Same field layout as the other iap events, but productType is stored in data.
     */
    constructor(productType: String, processType: String?, requestId: Long, isSuccess: Boolean) : super(
        groupId = "iap",
        eventId = "sdk-query-products",
        p1 = isSuccess.toString(),
        p2 = processType,
        p3 = requestId,
        data = productType
    )

    /**
     * Passes all thirteen values to the base constructor in the same order, with nothing fixed or
     * converted.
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
