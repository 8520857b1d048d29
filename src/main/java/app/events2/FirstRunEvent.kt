package app.events2

import app.analytics.AdEvent2
import app.compat.getTimeStamp

internal class FirstRunEvent : AdEvent2 {
    /**
     * This reads the config timestamp synchronously. It blocks for up to two seconds and throws on
     * timeout.
     */
    constructor(elapsedTime: Long) : super(
        groupId = "promo-unity",
        eventId = "app-pause",
        configTimestamp = getTimeStamp(),
        param3 = elapsedTime
    )

    /**
     * This form sends the iap service-connection event.
     */
    constructor(elapsedTime: Long, success: Boolean, errorCode: String?) : super(
        groupId = "iap",
        eventId = "service-connection",
        param1 = success.toString(),
        param2 = errorCode,
        param3 = elapsedTime
    )

    /**
     * A critical event, flagged to be sent immediately.
     */
    constructor() : super(
        groupId = "session",
        eventId = "first-run",
        critical = true,
        sendImmediately = true
    )
}
