/*
 * Logs content delivery for a product, always enabled; the reason precedes the product id.
 */
package app.events2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

internal class ProvideContentEvent(productId: String, reason: String?) :
    AdEvent2(
        groupId = "iap",
        eventId = "provide-content",
        alwaysEnabled = true,
        p1 = reason,
        p2 = productId
    )
