package app.ads.config

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

@SuppressLint("MissingPermission")
class CapabilityConnectivityCheck(
    val connectivityManager: ConnectivityManager,
) : ConnectivityCheck {
    /**
     * Returns false when there is no active network or no capabilities for it; otherwise true only
     * with internet capability.
     */
    override fun isConnected(): Boolean =
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.hasCapability(
            NetworkCapabilities.NET_CAPABILITY_INTERNET,
        ) ?: false
}
