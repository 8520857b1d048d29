/*
 * Builds a notification from an event by copying each field of its payload; ComplianceEvent is the
 * only member that does work, and it lets a non-null custom data string replace the payload's own
 * data.
 */
package app.compliance2

import app.factory.Analytics
import holder.EventHolder
import notification.BaseNotification
import subjectinfo.EventData

class ComplianceAnalytics(private val analytics: Analytics) {

    class ComplianceEvent(event: EventHolder<EventData>, customData: String?) :
        BaseNotification(
            event.payload.groupId,
            event.payload.eventId,
            event.payload.duration,
            event.payload.timeStamp,
            event.payload.isFinished,
            _customData = customData ?: event.payload.data,
            name = event.payload.name,
            type = event.payload.type,
            startTime = event.payload.startTime,
            endTime = event.payload.endTime,
            id = event.payload.id,
            isTracked = event.payload.isTracked

        )

}
