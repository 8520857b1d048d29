/*
 * Logs a successful purchase, always enabled; interstitial id in p1, product id in p2.
 */
package app.events2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

internal class OnBuySuccessfulEvent(productId: String, interstitialId: String?, reason: String?) : AdEvent2(
    groupId = "iap",
    eventId = "on-buy-successful",
    alwaysEnabled = true,
    p1 = interstitialId,
    p2 = productId,
    data = reason
)
