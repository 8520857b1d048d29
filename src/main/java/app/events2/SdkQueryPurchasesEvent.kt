/*
 * Logs one SDK purchase query: success text, error code, elapsed time, and the product type as
 * data.
 */
package app.events2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

internal class SdkQueryPurchasesEvent(
    elapsedTime: Long,
    productType: String,
    success: Boolean,
    errorCode: String?
) : AdEvent2(
    groupId = "iap",
    eventId = "sdk-query-purchases",
    p1 = success.toString(),
    p2 = errorCode,
    p3 = elapsedTime,
    data = productType
)
