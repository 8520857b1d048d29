package app.events2

import app.analytics.AdEvent2

/**
 * A critical event: param1 holds the reason, which may be null, and param2 holds the product id.
 */
internal class ProvideContentEvent(productId: String, reason: String?) :
    AdEvent2(
        groupId = "iap",
        eventId = "provide-content",
        critical = true,
        param1 = reason,
        param2 = productId
    )
