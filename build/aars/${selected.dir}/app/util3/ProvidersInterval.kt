package app.util3

import java.util.concurrent.TimeUnit

/**
 * A null receiver gives null, and toLong truncates fractions: 2.7 seconds becomes 2000 ms.
 */
fun Number?.mapProvidersRefreshInterval(timeUnit: TimeUnit = TimeUnit.SECONDS): Long? =
    this?.toLong()?.run {
        timeUnit.toMillis(this)
    }
