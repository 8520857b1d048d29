package events

import sdk.common.base.core.analytics.event.LogEvent

/**
 * A compliance state update has started: the compliance session in p3, the update's id in p4
 * (shared with its [UpdateDurationEvent]) and the stored module tag in p5.
 */
class UpdateStateEvent(sessionId: Long, updateId: Long, onOff: String?) : LogEvent(
    groupId = "compliance",
    eventId = "update-state-started",
    p3 = sessionId,
    p4 = updateId,
    p5 = onOff
)
