package app.platform

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification

/**
 * Notification data for a promo screen data content error.
 */
class PromoErrorDetails(title: String?, message: String?, buttonText: String?) : BaseNotification(
    "promo-error-details",
    "data-content-error",
    p1 = title,
    p2 = message,
    p5 = buttonText
)
