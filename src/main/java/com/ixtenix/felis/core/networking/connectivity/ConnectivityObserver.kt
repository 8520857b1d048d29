package com.ixtenix.felis.core.networking.connectivity

/**
 * The device's network state and the listeners told when a network comes or goes.
 */
interface ConnectivityObserver {
    fun isNetworkAvailable(): Boolean

    fun addListener(listener: OnNetworkAvailableListener)

    fun removeListener(listener: OnNetworkAvailableListener)

    /**
     * Null while no network is connected.
     */
    fun getNetworkType(): NetworkType?

    interface OnNetworkAvailableListener {
        fun onNetworkAvailable() {}

        fun onNetworkLost() {}
    }

    enum class NetworkType {
        Wifi,
        Cellular,
    }
}
