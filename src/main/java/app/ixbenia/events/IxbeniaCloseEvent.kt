package app.ixbenia.events

import jg.AdEvent2

/**
 * The close reason goes into the event data. No config, unit or timing is sent.
 */
class IxbeniaCloseEvent(reason: String) :
    AdEvent2(
        analyticsTag = "ixbenia",
        type = "close",
        data = reason
    )
