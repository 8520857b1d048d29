package app.analytics

import sdk.common.base.core.analytics.event.LogEvent

/**
 * An analytics event named by its type (group) and name, with the area it concerns and a text value.
 * It goes to the tracker as a [LogEvent]: areaName in p1, value in p2; an immediate event is a
 * priority one. gdpr marks an event about the user's privacy choices.
 */
open class AdEvent2(
    type: String,
    name: String,
    areaName: String? = null,
    value: String? = null,
    val gdpr: Boolean = false,
    immediate: Boolean = false,
) : LogEvent(groupId = type, eventId = name, isPriority = immediate, p1 = areaName, p2 = value)
