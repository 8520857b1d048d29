/*
 * Blocking wrappers that read raw config, service settings and timestamp from config, each bounded
 * by runBlockingWithTimeout.
 */
package app.compat

import app.query.di.config
import configmodel.ServiceSettings

internal fun getRawData(): String = runBlockingWithTimeout {
    config.getRawConfig()
}

internal fun getServiceUrls(): ServiceSettings = runBlockingWithTimeout {
    config.getServiceSettings()
}

internal fun getTimeStamp() = runBlockingWithTimeout {
    config.getTimestamp()
}
