/*
 * One analytics event class whose three constructors emit different groups and ids.
 */
package app.events2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2
import app.compat.getTimeStamp

internal class FirstRunEvent : AdEvent2 {
    /**
     * The value is a blocking timestamp read, so building this can stall up to two seconds.
     */
    constructor(elapsedTime: Long) : super(
        groupId = "promo-unity",
        eventId = "app-pause",
        value = getTimeStamp(),
        p3 = elapsedTime
    )

    constructor(elapsedTime: Long, success: Boolean, errorCode: String?) : super(
        groupId = "iap",
        eventId = "service-connection",
        p1 = success.toString(),
        p2 = errorCode,
        p3 = elapsedTime
    )

    /**
     * The first-run event is always enabled and flagged as priority.
     */
    constructor() : super(
        groupId = "session",
        eventId = "first-run",
        alwaysEnabled = true,
        isPriority = true
    )
}
