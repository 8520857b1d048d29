/*
 * Analytics event carrying a time difference, stamped with the wall-clock time at creation.
 */
package app.time

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification

data class DeviceTimeChangedEvent(val timeDifference: Long)
        : BaseNotification("session-devel", "device-time",
    System.currentTimeMillis(), timeDifference, true)
