package app.performance

import sdk.common.base.core.analytics.event.LogEvent as AdEvent

/**
 * The span name goes into the event's screen field and the JSON report into report.
 */
class NativeLoadingTimeEvent(span: String, performanceReport: String) :
    AdEvent(groupId = "performance", eventId = "native-loading-time", data = performanceReport, p1 = span)
