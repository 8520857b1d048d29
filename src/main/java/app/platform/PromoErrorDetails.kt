package app.platform

import base.BaseNotification

/**
 * Notification data for a promo screen data content error.
 */
class PromoErrorDetails(title: String?, message: String?, buttonText: String?) : BaseNotification(
    "promo-error-details",
    "data-content-error",
    title = title,
    body = message,
    triggerAt = buttonText
)
