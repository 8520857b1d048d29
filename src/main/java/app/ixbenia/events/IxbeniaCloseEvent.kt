/*
 * Ixbenia close log event that carries only the close reason as its data.
 */
package app.ixbenia.events

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2

class IxbeniaCloseEvent(reason: String) :
    AdEvent2(
        groupId = "ixbenia",
        eventId = "close",
        data = reason
    )
