package app.events2

import app.analytics.AdEvent2

/**
 * Success is logged as the text "true" or "false", with elapsed time in param3.
 */
internal class LoadProductsDetailsEvent(elapsedTime: Long, success: Boolean, errorCode: String?) : AdEvent2(
    groupId = "iap",
    eventId = "load-products-details",
    param1 = success.toString(),
    param2 = errorCode,
    param3 = elapsedTime
)
