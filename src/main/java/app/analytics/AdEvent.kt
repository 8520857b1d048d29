package app.analytics

import sdk.common.base.core.analytics.event.LogEvent

/**
 * A start or session event as the tracker takes it: group (pk) and event id (iuid), the start
 * timestamp as its value and the stop timestamp as its extra value. An immediate event is a
 * priority one; a development event is sent even when its group is not enabled.
 */
open class AdEvent(
    pk: String,
    iuid: String,
    timestampStart: Long? = null,
    sendImmediately: Boolean = false,
    timestampStop: Long? = null,
    isDevelopment: Boolean = false,
) : LogEvent(
    groupId = pk,
    eventId = iuid,
    value = timestampStart,
    isPriority = sendImmediately,
    extraValue = timestampStop,
    alwaysEnabled = isDevelopment,
)
