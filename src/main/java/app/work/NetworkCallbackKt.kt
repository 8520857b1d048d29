package app.work

import android.net.ConnectivityManager

/**
 * Registers [networkCallback] for changes of the default network.
 *
 * @param networkCallback a [ConnectivityManager.NetworkCallback] for monitoring default network changes.
 */
fun ConnectivityManager.registerDefaultCallback(networkCallback: ConnectivityManager.NetworkCallback) {
    // Android rejects registering one callback instance twice, so unregister it before registering
    // it again.
    try {
        unregisterNetworkCallback(networkCallback)
    } catch (e: IllegalArgumentException) {
        // Ignored, the callback may not be registered
    }
    registerDefaultNetworkCallback(networkCallback)
}
