package app.compat

import app.query.di.getConfig
import net.valnelor.SessionData

/**
 * Each getter blocks its caller, and a config read taking over two seconds throws.
 */
internal fun getRawData(): String = runBlockingWithTimeout {
    getConfig().getCountryCode()
}

internal fun getServiceUrls(): SessionData = runBlockingWithTimeout {
    getConfig().getUiConfig()
}

internal fun getTimeStamp() = runBlockingWithTimeout {
    getConfig().getLastUpdateTime()
}
