/*
 * Declares a network-availability watcher: a query for the current state, listener registration,
 * and listener callbacks for available and lost that do nothing by default.
 */
package com.a11.compliance.core.networking.connectivity

import webview.CollectionRequest

internal interface ConnectivityObserver {
    fun isNetworkAvailable(): Boolean
    fun addListener(listener: CollectionRequest)
    fun removeListener(listener: CollectionRequest)

    internal interface OnNetworkAvailableListener {
        fun onNetworkAvailable() {}
        fun onNetworkLost() {}
    }
}
