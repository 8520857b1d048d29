/*
 * Offers events to an optional channel; while it is null, send does nothing.
 */
package app.analytics2

import kotlinx.coroutines.channels.Channel
import subjectinfo.EventData

class EventSender {

    var channel: Channel<EventData>? = null

    fun send(event: AnalyticsEvent) {
        channel?.trySend(event)
    }
}
