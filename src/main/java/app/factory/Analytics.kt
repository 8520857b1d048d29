package app.factory

import analytics.AdEvent2

/**
 * The app's analytics entry point: events handed here go on to the first-party tracker.
 */
interface Analytics {
    fun logEvent(event: AdEvent2)

    fun track(event: AdEvent2) = logEvent(event)
}
