package app.analytics

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification

/**
 * Passes every argument unchanged to BaseNotification. Only category and action are required; the
 * rest default like BaseNotification's: value, its timestamp, to now, the others to null or false.
 */
class ActivityEvent(
    category: String,
    action: String,
    value: Long = System.currentTimeMillis(),
    duration: Long? = null,
    isPriority: Boolean = false,
    sequenceNr: Long? = null,
    activityName: String? = null,
    instanceId: String? = null,
    instanceType: String? = null,
    metric: Long? = null,
    secondaryMetric: Long? = null,
    referrerDetail: String? = null,
    isDebug: Boolean = false
) : BaseNotification(
    category,
    action,
    value,
    duration,
    isPriority,
    sequenceNr,
    activityName,
    instanceId,
    instanceType,
    metric,
    secondaryMetric,
    referrerDetail,
    isDebug
)
