package events

import sdk.common.base.core.analytics.event.LogEvent

/**
 * A mediation ad event as the app's analytics listener logs it: a first-party event of the
 * engine's group, its parameters in LogEvent's order. The listener maps the engine event so that
 * the request time is the value, a tracked event a priority one, the ad unit p5, the network p1,
 * the JSON data p2 and the price (or reason) text the data, as each fits LogEvent's type there.
 */
class AdAnalyticsEvent(
    groupId: String,
    eventId: String,
    timestamp: Long,
    value: Long?,
    isPriority: Boolean,
    extraValue: Long?,
    p5: String?,
    p1: String?,
    p2: String?,
    p3: Long?,
    p4: Long?,
    data: String?,
) : LogEvent(groupId, eventId, timestamp, value, isPriority, extraValue, p5, p1, p2, p3, p4, data)
