package app.ads.config

import android.annotation.SuppressLint
import android.net.ConnectivityManager

@SuppressLint("MissingPermission")
class LegacyConnectivityCheck(val connectivityManager: ConnectivityManager) : ConnectivityCheck {
    /**
     * Returns false with no active network; a network that is still connecting counts as
     * connected.
     */
    @Suppress("DEPRECATION")
    override fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnectedOrConnecting ?: false
}
