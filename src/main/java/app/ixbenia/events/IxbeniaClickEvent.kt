package app.ixbenia.events

import jg.AdEvent2

/**
 * This uses the same field mapping as the impression event. Only the type differs.
 */
class IxbeniaClickEvent(
    unitType: String,
    appId: String,
    time: Long,
    duration: Long,
    typeStr: String,
    configStr: String
) : AdEvent2(
    analyticsTag = "ixbenia",
    type = "click",
    config = configStr,
    unitType = unitType,
    appId = appId,
    time = time,
    duration = duration,
    data = typeStr
)
