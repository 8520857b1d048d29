package app.events2

import app.analytics.AdEvent2

/**
 * This uses the same field layout as OnBuyPendingEvent, with the reason carried in data.
 */
internal class OnBuySuccessfulEvent(productId: String, interstitialId: String?, reason: String?) : AdEvent2(
    groupId = "iap",
    eventId = "on-buy-successful",
    critical = true,
    param1 = interstitialId,
    param2 = productId,
    data = reason
)
