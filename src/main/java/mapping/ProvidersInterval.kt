package mapping

import app.util3.mapProvidersRefreshInterval as toMillis

/** The config's interval in seconds as milliseconds; null stays null. */
fun mapProvidersRefreshInterval(seconds: Number?): Long? = seconds.toMillis()
