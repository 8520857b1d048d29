package notificationevents

import sdk.common.base.core.analytics.event.LogEvent

/**
 * The app was opened from a reminder: its kind ("ordinary"), its id, 1 when it had buttons, the
 * button action, and whether it was opened from the expanded notification.
 */
class OrdinaryReminderEvent(
    type: String,
    id: String?,
    optIn: Long?,
    notReminder: Long?,
    action: String?,
    fromExpanded: Boolean,
) : LogEvent(
    groupId = "notification", eventId = "open",
    p1 = type, p2 = id, p3 = optIn, p4 = notReminder, p5 = action, extraValue = if (fromExpanded) 1L else 0L,
)
