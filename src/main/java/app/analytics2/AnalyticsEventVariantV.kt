package app.analytics2

/**
 * A subtype of [AnalyticsEvent].
 */
class AnalyticsEventVariantV(
    groupId: String,
    eventId: String,
    timeStamp: Long = System.currentTimeMillis(),
    elapsedTime: Long? = null,
    alwaysEnabled: Boolean = false,
    data: String? = null,
    param1: String? = null,
    param2: String? = null,
    param3: Long? = null,
    param4: Long? = null,
    param5: String? = null,
    immediate: Boolean = false
) : AnalyticsEvent(
    groupId,
    eventId,
    timeStamp,
    elapsedTime,
    alwaysEnabled,
    data,
    param1,
    param2,
    param3,
    param4,
    param5,
    immediate
)
