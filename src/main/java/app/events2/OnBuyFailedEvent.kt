/*
 * Records a failed purchase, always enabled, with the product id and the interstitial id as data.
 */
package app.events2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2
import app.billing.PurchaseFailReason

/**
 * Any other reason maps to owned; a Failure with no message gives failure(null).
 */
internal class OnBuyFailedEvent(productId: String, failReason: PurchaseFailReason, interstitialId: String?) : AdEvent2(
    groupId = "iap",
    eventId = "on-buy-failed",
    alwaysEnabled = true,
    p1 = productId,
    p2 = when (failReason) {
        is PurchaseFailReason.Canceled -> "canceled"
        is PurchaseFailReason.Failure -> "failure(${failReason.throwable.message})"
        else -> "owned"
    },
    data = interstitialId
)
