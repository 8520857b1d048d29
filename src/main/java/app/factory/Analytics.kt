package app.factory

import android.util.Base64
import sdk.common.base.core.analytics.event.LogEvent

/**
 * The app's analytics entry point: events handed here go on to the first-party tracker, and
 * external events to the external trackers (Firebase, AppsFlyer).
 */
interface Analytics {
    fun logEvent(event: LogEvent)

    /** Only the graph's Analytics has external trackers; another one drops the event. */
    fun logEvent(event: analytics.event.AnalyticsEvent) {}

    fun track(event: LogEvent) = logEvent(event)

    /** An app event (purchase success, verified purchase...) goes to the external trackers by its name and params. */
    fun track(event: analytics.AnalyticsEvent) = logEvent(analytics.event.AnalyticsEvent(event.name, event.params))

    /**
     * One first-party event the engine serialized itself: it goes to the first-party tracker as
     * an "engine" event whose data is the bytes in Base64.
     */
    fun addEvent(data: ByteArray) =
        logEvent(LogEvent(groupId = "engine", eventId = "bq", data = Base64.encodeToString(data, Base64.NO_WRAP)))

    /** Each event of the engine's batch in turn; null entries are skipped. */
    fun addEvents(data: Array<ByteArray?>) = data.forEach { if (it != null) addEvent(it) }

    /** The engine's parental mode; no tracker of this version reads it, so it changes nothing. */
    fun setParentalMode(enabled: Boolean) {}
}
