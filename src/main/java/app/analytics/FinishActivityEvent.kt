package app.analytics

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification

internal class FinishActivityEvent : BaseNotification {
    constructor(category: String, action: String, value: Long = System.currentTimeMillis(), duration: Long? = null, isPriority: Boolean = false, sequenceNr: Long? = null, activityName: String? = null, instanceId: String? = null, instanceType: String? = null, metric: Long? = null, secondaryMetric: Long? = null, referrerDetail: String? = null, isDebug: Boolean = false) : super(category, action, value, duration, isPriority, sequenceNr, activityName, instanceId, instanceType, metric, secondaryMetric, referrerDetail, isDebug)

    /**
     * Stores the success flag as its string text in p1, the product id in p2 and the validation
     * result in p3.
     */
    constructor(validationResult: Long, success: Boolean, productId: String?) : super("iap", "load-products-details", p1 = success.toString(), p2 = productId, p3 = validationResult)

    /**
     * Either value may be null and goes straight into p1 or p2.
     */
    constructor(delaySeconds: String?, reason: String?) : super("felis-activity", "finish", p1 = delaySeconds, p2 = reason)
}
