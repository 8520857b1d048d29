package app.analytics2

/**
 * Base of the "invalid-state" events: [eventTag] goes to param1, the message to param2
 * and the stack trace to data. Such events are always enabled and sent immediately.
 */
abstract class InvalidStateEvent(
    eventTag: String,
    message: String? = null,
    stackTrace: String? = null
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "invalid-state",
    data = stackTrace,
    param1 = eventTag,
    param2 = message,
    alwaysEnabled = true,
    immediate = true
)
