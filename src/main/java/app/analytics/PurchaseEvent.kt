/*
 * An analytics event that hands each argument straight to BaseNotification. Only category and
 * action must be given; value defaults to the current time in milliseconds and the rest to null or
 * false.
 */
package app.analytics

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification

class PurchaseEvent(category: String, action: String, value: Long = System.currentTimeMillis(), duration: Long? = null, isPriority: Boolean = false, sequenceNr: Long? = null, activityName: String? = null, instanceId: String? = null, instanceType: String? = null, metric: Long? = null, secondaryMetric: Long? = null, referrerDetail: String? = null, isDebug: Boolean = false) : BaseNotification(category, action, value, duration, isPriority, sequenceNr, activityName, instanceId, instanceType, metric, secondaryMetric, referrerDetail, isDebug)
