package app.compat

import app.query.di.getConfig

/**
 * Returns the notification config, blocking the caller for at most two seconds.
 */
internal fun getDeviceInfoConfig() = runBlockingWithTimeout {
    getConfig().getNotificationConfig()
}
