package app.ixbenia.events

import jg.AdEvent2

/**
 * The dialog id is sent in the unitType field of the base event.
 */
class IxbeniaDialogueEvent(
    dialogId: String,
    appId: String,
    time: Long,
    duration: Long,
    typeStr: String,
    configStr: String
) : AdEvent2(
    analyticsTag = "ixbenia",
    type = "dialogue",
    config = configStr,
    unitType = dialogId,
    appId = appId,
    time = time,
    duration = duration,
    data = typeStr
)
