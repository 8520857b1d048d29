package events

import sdk.common.base.core.analytics.event.LogEvent

/**
 * A reminder was posted: its kind ("ordinary"), its id, and 1 in each button slot when it had
 * buttons.
 */
class OrdinaryPushEvent(
    type: String,
    id: String?,
    leftButton: Long?,
    rightButton: Long?,
) : LogEvent(groupId = "notification", eventId = "send", p1 = type, p2 = id, p3 = leftButton, p4 = rightButton)
