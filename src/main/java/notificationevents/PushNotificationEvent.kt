package notificationevents

import sdk.common.base.core.analytics.event.LogEvent

/**
 * The app was opened from a push: its pnd and message id, 1 when it had buttons, the push's data,
 * and whether it was opened from the expanded notification.
 */
class PushNotificationEvent(
    pnd: String?,
    messageId: String?,
    optIn: Long?,
    payload: String,
    fromExpanded: Boolean,
) : LogEvent(
    groupId = "notification", eventId = "open",
    p1 = "remote", p2 = pnd, p5 = messageId, p3 = optIn, data = payload, extraValue = if (fromExpanded) 1L else 0L,
)
