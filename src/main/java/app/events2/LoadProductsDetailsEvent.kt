/*
 * Logs the iap load-products-details result: success as text, error code and elapsed time.
 */
package app.events2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

internal class LoadProductsDetailsEvent(elapsedTime: Long, success: Boolean, errorCode: String?) : AdEvent2(
    groupId = "iap",
    eventId = "load-products-details",
    p1 = success.toString(),
    p2 = errorCode,
    p3 = elapsedTime
)
