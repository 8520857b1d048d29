package time.util

import java.util.concurrent.TimeUnit

/**
 * toLong truncates first, so 1.9 seconds gives 1000 ms. Null stays null.
 */
fun Number?.mapProvidersRefreshInterval(timeUnit: TimeUnit = TimeUnit.SECONDS): Long? =
    this?.toLong()?.let { timeUnit.toMillis(it) }
