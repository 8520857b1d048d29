package app.events2

import app.analytics.AdEvent2

/**
 * This uses the same layout as SdkQueryProductsEvent, under the sdk-query-purchases id.
 */
internal class SdkQueryPurchasesEvent(
    elapsedTime: Long,
    productType: String,
    success: Boolean,
    errorCode: String?
) : AdEvent2(
    groupId = "iap",
    eventId = "sdk-query-purchases",
    param1 = success.toString(),
    param2 = errorCode,
    param3 = elapsedTime,
    data = productType
)
