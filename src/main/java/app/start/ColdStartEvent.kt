package app.start

import app.analytics.AdEvent
import app.compat.getTimeStamp

// Type 1 is the promo "app-main" event, any other type the "cold-start" session event.
internal class ColdStartEvent(type: Int) : AdEvent(
    pk = if (type != 1) "session-devel" else "promo-unity",
    iuid = if (type != 1) "cold-start" else "app-main",
    timestampStart = if (type != 1) null else getTimeStamp(),
    sendImmediately = type != 1,
    isDevelopment = type != 1,
)
