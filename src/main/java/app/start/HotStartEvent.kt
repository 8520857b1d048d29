/*
 * Builds two kinds of AdEvent. The no-argument form is a promo app-resume event stamped now. The
 * other is an immediately sent development hot-start event with caller-given start and stop times,
 * which may be null.
 */
package app.start

import app.analytics.AdEvent
import app.compat.getTimeStamp

internal class HotStartEvent : AdEvent {
    constructor() : super(
        pk = "promo-unity",
        iuid = "app-resume",
        timestampStart = getTimeStamp(),
    )

    constructor(timestampStart: Long?, timestampStop: Long?) : super(
        pk = "session-devel",
        iuid = "hot-start",
        timestampStart = timestampStart,
        sendImmediately = true,
        timestampStop = timestampStop,
        isDevelopment = true,
    )
}
