package app.analytics

import app.events.BaseNotification

class SharingEvent : BaseNotification {
    constructor(category: String, action: String, value: Long = 0, duration: Long? = null, isPriority: Boolean = false, sequenceNr: Long? = null, activityName: String? = null, instanceId: String? = null, instanceType: String? = null, metric: Long? = null, secondaryMetric: Long? = null, referrerDetail: String? = null, isDebug: Boolean = false) : super(category, action, value, duration, isPriority, sequenceNr, activityName, instanceId, instanceType, metric, secondaryMetric, referrerDetail, isDebug)

    /**
     * The no-argument form always sends a priority image-generated event.
     */
    constructor() : super("sharing", "image-generated", isPriority = true)

    constructor(validationResult: Long, success: Boolean, productId: String?) : super("iap", "load-products-finished", instanceId = success.toString(), instanceType = productId, metric = validationResult)

    /**
     * instanceType joins baseUrl and the exception with a colon. A null exception is written as
     * the text null, for example "host:null".
     */
    constructor(libraryVersion: String, baseUrl: String, e: Exception?, duration: Long?) : super("remote-config", "request-parse-error", duration = duration, isPriority = true, instanceId = libraryVersion, instanceType = baseUrl + ":" + e, isDebug = true)
}
