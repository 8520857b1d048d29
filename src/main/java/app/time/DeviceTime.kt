package app.time

import androidx.lifecycle.Observer
import androidx.lifecycle.p_2
import app.connectivity.ConnectivityState

/**
 * Holds and updates device time.
 */
interface DeviceTime : Observer<ConnectivityState> {
    /**
     * Implementations may skip registering, so calling this does not guarantee lifecycle
     * callbacks.
     */
    fun observe(owner: p_2)
    fun onSystemReboot()
}
