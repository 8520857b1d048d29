package events

import sdk.common.base.core.analytics.event.LogEvent

/**
 * A compliance state update has finished all its steps, after [updateTimestampMills]
 * milliseconds (the event's value); ids and tag as in [UpdateStateEvent].
 */
class UpdateDurationEvent(updateTimestampMills: Long, sessionId: Long, updateId: Long, onOff: String?) : LogEvent(
    groupId = "compliance",
    eventId = "update-state-completed",
    value = updateTimestampMills,
    p3 = sessionId,
    p4 = updateId,
    p5 = onOff
)
