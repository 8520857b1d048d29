package analytics

import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import errors.ErrorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sdk.common.base.core.analytics.event.LogEvent

/**
 * Events logged before register are kept and handed on, in order, once the trackers are there.
 */
class AnalyticsTrackerImpl(private val scope: CoroutineScope) : AnalyticsTracker {

    private var errorLogger: ErrorLogger? = null
    private val pending = ArrayList<LogEvent>()

    var externalTrackers: List<ExternalAnalyticsTracker> = emptyList()
        private set

    override fun register(errorLogger: ErrorLogger, externalTrackers: List<ExternalAnalyticsTracker>) {
        val queued = synchronized(pending) {
            this.errorLogger = errorLogger
            this.externalTrackers = externalTrackers
            ArrayList(pending).also { pending.clear() }
        }
        queued.forEach(::logEvent)
    }

    override fun logEvent(event: LogEvent) {
        val logger = synchronized(pending) {
            errorLogger.also { if (it == null) pending += event }
        } ?: return
        scope.launch { logger.logEvent(event) }
    }
}
