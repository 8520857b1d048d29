/*
 * Routes two kinds of events on different paths. A LogEvent goes to the registered error logger on
 * a coroutine launched in scope, while an AnalyticsEvent goes to every external tracker on the
 * caller's thread. A null errorLogger marks the not-yet-registered state, and the lock on pending
 * guards that field together with the queue.
 */
package analytics

import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import errors.ErrorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sdk.common.base.core.analytics.event.LogEvent

/**
 * Events logged before register are kept and handed on, in order, once the trackers are there.
 * Each external tracker decides itself, by the consent it reads, whether an event goes out.
 */
class AnalyticsTrackerImpl(private val scope: CoroutineScope) : AnalyticsTracker {

    /**
     * Stays null until register; while it is null, both logEvent overloads queue their event
     * instead of sending it.
     */
    private var errorLogger: ErrorLogger? = null
    /**
     * Holds both event kinds, so it is typed Any; register tells them apart again when replaying.
     */
    private val pending = ArrayList<Any>()

    var externalTrackers: List<ExternalAnalyticsTracker> = emptyList()
        private set

    override fun register(errorLogger: ErrorLogger, externalTrackers: List<ExternalAnalyticsTracker>) {
        val queued = synchronized(pending) {
            this.errorLogger = errorLogger
            this.externalTrackers = externalTrackers
            // The queue is copied and cleared under the lock, so the replay below runs without
            // holding it.
            ArrayList(pending).also { pending.clear() }
        }
        queued.forEach { if (it is LogEvent) logEvent(it) else logEvent(it as analytics.event.AnalyticsEvent) }
    }

    override fun logEvent(event: LogEvent) {
        val logger = synchronized(pending) {
            errorLogger.also { if (it == null) pending += event }
        } ?: return
        scope.launch { logger.logEvent(event) }
    }

    override fun logEvent(event: analytics.event.AnalyticsEvent) {
        val trackers = synchronized(pending) {
            if (errorLogger == null) null.also { pending += event } else externalTrackers
        } ?: return
        trackers.forEach { it.logEvent(event) }
    }

    /**
     * Before register the list is empty, so this returns null.
     */
    override fun getAnalyticsId(): String? = externalTrackers.firstNotNullOfOrNull { it.getFirebaseAppInstanceId() }
}
