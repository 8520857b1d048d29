package app.events

import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.collector.Initiator
import sdk.common.base.core.analytics.event.LogEvent

// The events of a preference collection (group "compliance"): the run's or collector's id in p1,
// the compliance mode in p2, the collection (or collector session) id in p3, a detail in p5 and
// the elapsed milliseconds as the value.

/** How a collector ran: on its own, or opened from the preference settings. */
enum class CollectorMode(val tag: String) {
    STANDARD("standard"),
    PREFERENCE_SETTINGS("preference-settings"),
}

class CollectionStartedEvent(complianceMode: ComplianceMode, collectionId: Long, initiator: Initiator, tag: String) : LogEvent(
    groupId = "compliance", eventId = "collection-started",
    p1 = initiator.tag, p2 = complianceMode.tag, p3 = collectionId, p5 = tag
)

class CollectorStartedEvent(preferenceCollectorId: String, complianceMode: ComplianceMode, sessionId: Long) : LogEvent(
    groupId = "compliance", eventId = "collector-started",
    p1 = preferenceCollectorId, p2 = complianceMode.tag, p3 = sessionId
)

/**
 * Either a whole collection run has completed (the module data it ended with in data), or one
 * collector has (the preference given in data).
 */
class CollectionCompletedEvent : LogEvent {
    constructor(elapsedTime: Long, complianceMode: ComplianceMode, collectionId: Long, data: String) : super(
        groupId = "compliance", eventId = "collection-completed",
        value = elapsedTime, p2 = complianceMode.tag, p3 = collectionId, data = data
    )

    constructor(
        timeBetweenScreens: Long,
        preferenceCollectorId: String,
        complianceMode: ComplianceMode,
        sessionId: Long,
        collectorMode: CollectorMode,
        subjectPreference: String?,
    ) : super(
        groupId = "compliance", eventId = "collector-completed",
        value = timeBetweenScreens, p1 = preferenceCollectorId, p2 = complianceMode.tag, p3 = sessionId,
        p5 = collectorMode.tag, data = subjectPreference
    )
}

class CollectionInterruptedEvent(elapsedTime: Long, complianceMode: ComplianceMode, collectionId: Long, reason: String) : LogEvent(
    groupId = "compliance", eventId = "collection-interrupted",
    value = elapsedTime, p2 = complianceMode.tag, p3 = collectionId, p5 = reason
)

class CollectionCancelledEvent(elapsedTime: Long, preferenceCollectorId: String, complianceMode: ComplianceMode, sessionId: Long) : LogEvent(
    groupId = "compliance", eventId = "collector-cancelled",
    value = elapsedTime, p1 = preferenceCollectorId, p2 = complianceMode.tag, p3 = sessionId
)

class CollectionFailedEvent(elapsedTime: Long, preferenceCollectorId: String, complianceMode: ComplianceMode, sessionId: Long, reason: String) : LogEvent(
    groupId = "compliance", eventId = "collector-failed",
    value = elapsedTime, p1 = preferenceCollectorId, p2 = complianceMode.tag, p3 = sessionId, p5 = reason
)
