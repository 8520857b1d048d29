package events

import sdk.common.base.core.analytics.event.LogEvent

/**
 * A push was posted: its pnd and message id, 1 when it had buttons, "app-active" when the app was
 * in the foreground, and the push's data.
 */
class PushEvent(
    pnd: String?,
    messageId: String?,
    leftButton: Long?,
    appActive: String?,
    payload: String,
) : LogEvent(
    groupId = "notification", eventId = "send",
    p1 = "remote", p2 = pnd, p5 = messageId, p3 = leftButton, data = payload, extraValue = if (appActive != null) 1L else 0L,
)
