/*
 * Blocks the caller fetching notification config; fails after two seconds.
 */
package app.compat

import app.query.di.config

internal fun getDeviceInfoConfig() = runBlockingWithTimeout {
    config.getNotificationConfig()
}
