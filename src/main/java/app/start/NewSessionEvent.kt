/*
 * Builds two kinds of AdEvent. The no-argument form is a promo app-scene event stamped now. The
 * other is an immediately sent development new-session event with caller-given start and stop
 * times, which may be null.
 */
package app.start

import app.analytics.AdEvent
import app.compat.getTimeStamp

internal class NewSessionEvent : AdEvent {
    constructor() : super(
        pk = "promo-unity",
        iuid = "app-scene",
        timestampStart = getTimeStamp(),
    )

    constructor(timestampStart: Long?, timestampStop: Long?) : super(
        pk = "session-devel",
        iuid = "new-session",
        timestampStart = timestampStart,
        sendImmediately = true,
        timestampStop = timestampStop,
        isDevelopment = true,
    )
}
