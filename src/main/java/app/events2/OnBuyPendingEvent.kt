/*
 * Logs a pending purchase, always enabled; interstitial id in p1, product id in p2.
 */
package app.events2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

internal class OnBuyPendingEvent(productId: String, interstitialId: String?, reason: String?) : AdEvent2(
    groupId = "iap",
    eventId = "on-buy-pending",
    alwaysEnabled = true,
    p1 = interstitialId,
    p2 = productId,
    data = reason
)
