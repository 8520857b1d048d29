/*
 * Ixbenia impression log event: unit type, app id, time and duration fill p1 to p4, configStr p5,
 * and typeStr the data field.
 */
package app.ixbenia.events

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

class IxbeniaImpressionEvent(
    unitType: String,
    appId: String,
    time: Long,
    duration: Long,
    typeStr: String,
    configStr: String
) : AdEvent2(
    groupId = "ixbenia",
    eventId = "impression",
    p5 = configStr,
    p1 = unitType,
    p2 = appId,
    p3 = time,
    p4 = duration,
    data = typeStr
)
