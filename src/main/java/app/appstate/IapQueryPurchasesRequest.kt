package app.appstate

import analytics.BaseNotification

/**
 * "sdk-query-purchases" event of the "iap" group.
 */
class IapQueryPurchasesRequest(
    productType: String,
    version: String,
    messageId: Long,
    isResponse: Boolean,
) : BaseNotification(
    mscName = "iap",
    version = "sdk-query-purchases",
    eventId = isResponse.toString(),
    errorMessage = version,
    status = messageId,
    interstitialStatus = productType,
)
