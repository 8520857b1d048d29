package events

import analytics.AnalyticsEventType
import analytics.event.AnalyticsEvent

/**
 * An event the engine logs for the external trackers (MainActivity.logExternalAnalyticsEvent):
 * the app's Analytics hands it to each external tracker under its name and parameters.
 */
sealed class TrackedEvent(val type: AnalyticsEventType, name: String, params: Map<String, Any?>?) :
    AnalyticsEvent(name, params) {

    /** A game event by the engine's name; [value] is the event's value where it has one. */
    class Custom(type: AnalyticsEventType, name: String, params: Map<String, Any?>?, val value: Double?) :
        TrackedEvent(type, name, params)
}
