package app.performance

import sdk.common.base.core.analytics.event.LogEvent as AdEvent

/**
 * The span name goes into p1 and the JSON report into data.
 */
class NativeLoadingTimeEvent(span: String, performanceReport: String) :
    AdEvent(groupId = "performance", eventId = "native-loading-time", data = performanceReport, p1 = span)
