package app.appstate

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification

/**
 * "sdk-query-purchases" event of the "iap" group.
 */
class IapQueryPurchasesRequest(
    productType: String,
    version: String,
    messageId: Long,
    isResponse: Boolean,
) : BaseNotification(
    groupId = "iap",
    eventId = "sdk-query-purchases",
    p1 = isResponse.toString(),
    p2 = version,
    p3 = messageId,
    data = productType,
)
