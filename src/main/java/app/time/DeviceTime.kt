package app.time

import androidx.lifecycle.Observer
import androidx.lifecycle.Lifecycle
import configmodel.ConfigState

/**
 * Holds and updates device time.
 */
interface DeviceTime : Observer<ConfigState> {
    /**
     * Implementations may skip registering, so calling this does not guarantee lifecycle
     * callbacks.
     */
    fun observe(owner: Lifecycle)
    fun onSystemReboot()
}
