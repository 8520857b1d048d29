package app.events2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

internal class LoadProductsFinishedEvent : AdEvent2 {
    /**
     * The no-argument form sends the ixbenia open event, not an iap one.
     */
    constructor() : super(
        groupId = "ixbenia",
        eventId = "open"
    )

    /**
     * The error code may be null.
     */
    constructor(
        elapsedTime: Long,
        success: Boolean,
        errorCode: String?
    ) : super(
        groupId = "iap",
        eventId = "load-products-finished",
        p1 = success.toString(),
        p2 = errorCode,
        p3 = elapsedTime
    )
}
