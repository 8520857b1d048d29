package app.analytics

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification
import app.net.stackTraceToString

class RemoteConfigErrorEvent : BaseNotification {
    constructor(category: String, action: String, value: Long = 0, duration: Long? = null, isPriority: Boolean = false, sequenceNr: Long? = null, activityName: String? = null, instanceId: String? = null, instanceType: String? = null, metric: Long? = null, secondaryMetric: Long? = null, referrerDetail: String? = null, isDebug: Boolean = false) : super(category, action, value, duration, isPriority, sequenceNr, activityName, instanceId, instanceType, metric, secondaryMetric, referrerDetail, isDebug)

    /**
     * Carries the raw data in p5. p2 holds baseUrl, a colon and the stack trace text of e. The
     * event is always enabled.
     */
    constructor(libraryVersion: String, baseUrl: String, data: String, e: Exception?) : super("remote-config-error", "request-parse-error-details", p5 = data, p1 = libraryVersion, p2 = baseUrl + ":" + stackTraceToString(e), alwaysEnabled = true)
}
