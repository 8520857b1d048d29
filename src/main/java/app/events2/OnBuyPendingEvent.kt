package app.events2

import app.analytics.AdEvent2

/**
 * Unlike OnBuyFailedEvent, param1 holds the interstitial id and param2 holds the product id.
 */
internal class OnBuyPendingEvent(productId: String, interstitialId: String?, reason: String?) : AdEvent2(
    groupId = "iap",
    eventId = "on-buy-pending",
    critical = true,
    param1 = interstitialId,
    param2 = productId,
    data = reason
)
