package app.performance

import events.AdEvent

/**
 * The span name goes into the event's screen field and the JSON report into report.
 */
class NativeLoadingTimeEvent(span: String, performanceReport: String) :
    AdEvent(category = "performance", action = "native-loading-time", report = performanceReport, screen = span)
