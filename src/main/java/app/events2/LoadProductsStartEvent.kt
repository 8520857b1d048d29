package app.events2

import app.analytics.AdEvent2

internal class LoadProductsStartEvent : AdEvent2 {
    constructor() : super(
        groupId = "iap",
        eventId = "load-products-start"
    )

    /**
     * With a timestamp this sends a critical gc reward-gw event, with param2 fixed to "free".
     */
    constructor(timestamp: Long) : super(
        groupId = "gc",
        eventId = "reward-gw",
        critical = true,
        param2 = "free",
        param3 = timestamp
    )
}
