/*
 * Builds analytics events on BaseNotification. It can take explicit fields, or use fixed category
 * and action pairs for image sharing, product loading and remote config parse errors.
 */
package app.analytics

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification

class SharingEvent : BaseNotification {
    /**
     * Unlike ActivityEvent, value defaults to 0 here rather than to the current time.
     */
    constructor(category: String, action: String, value: Long = 0, duration: Long? = null, isPriority: Boolean = false, sequenceNr: Long? = null, activityName: String? = null, instanceId: String? = null, instanceType: String? = null, metric: Long? = null, secondaryMetric: Long? = null, referrerDetail: String? = null, isDebug: Boolean = false) : super(category, action, value, duration, isPriority, sequenceNr, activityName, instanceId, instanceType, metric, secondaryMetric, referrerDetail, isDebug)

    /**
     * Marks the image-generated event as priority and leaves every other field at
     * BaseNotification's defaults.
     */
    constructor() : super("sharing", "image-generated", isPriority = true)

    /**
     * Uses the same p1 to p3 layout as the product-details event, with success written as "true"
     * or "false".
     */
    constructor(validationResult: Long, success: Boolean, productId: String?) : super("iap", "load-products-finished", p1 = success.toString(), p2 = productId, p3 = validationResult)

    /**
     * p2 joins baseUrl and the exception with a colon. A null exception is written as
     * the text null, for example "host:null".
     */
    constructor(libraryVersion: String, baseUrl: String, e: Exception?, duration: Long?) : super("remote-config", "request-parse-error", value = duration, isPriority = true, p1 = libraryVersion, p2 = baseUrl + ":" + e, alwaysEnabled = true)
}
