/*
 * No arguments logs iap load-products-start; a timestamp logs a gc reward-gw event marked free.
 */
package app.events2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

internal class LoadProductsStartEvent : AdEvent2 {
    constructor() : super(
        groupId = "iap",
        eventId = "load-products-start"
    )

    constructor(timestamp: Long) : super(
        groupId = "gc",
        eventId = "reward-gw",
        alwaysEnabled = true,
        p2 = "free",
        p3 = timestamp
    )
}
