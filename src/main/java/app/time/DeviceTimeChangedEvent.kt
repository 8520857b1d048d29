package app.time

import app.notification.BaseNotification

/**
 * timeDifference is the shift in boot-time estimate in ms, positive when the clock moved forward.
 */
data class DeviceTimeChangedEvent(val timeDifference: Long)
        : BaseNotification("session-devel", "device-time",
    0, timeDifference, true)
