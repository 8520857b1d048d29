package app.events2

import app.analytics.AdEvent2

/**
 * The product type goes in data, separate from the success and error fields.
 */
internal class SdkQueryProductsEvent(
    elapsedTime: Long,
    productType: String,
    success: Boolean,
    errorCode: String?
) : AdEvent2(
    groupId = "iap",
    eventId = "sdk-query-products",
    param1 = success.toString(),
    param2 = errorCode,
    param3 = elapsedTime,
    data = productType
)
