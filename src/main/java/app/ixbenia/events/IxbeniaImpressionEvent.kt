package app.ixbenia.events

import jg.AdEvent2

/**
 * The typeStr value is sent as the event data and configStr as its config.
 */
class IxbeniaImpressionEvent(
    unitType: String,
    appId: String,
    time: Long,
    duration: Long,
    typeStr: String,
    configStr: String
) : AdEvent2(
    analyticsTag = "ixbenia",
    type = "impression",
    config = configStr,
    unitType = unitType,
    appId = appId,
    time = time,
    duration = duration,
    data = typeStr
)
