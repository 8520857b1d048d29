/*
 * Tracks internet connectivity through a ConnectivityManager callback and passes availability
 * changes to registered listeners on the given coroutine scope. The system callback is registered
 * when the listener list goes from empty to one entry, and unregistered when a removal leaves it
 * empty. Each notification runs in a launched coroutine that walks the list through
 * forEachSnapshot. Subclasses supply isNetworkAvailable, which the available and capability
 * callbacks recheck before announcing anything.
 */
package com.a11.compliance.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import util.Logger
import util.addSynchronized
import util.forEachSnapshot
import webview.CollectionRequest

internal abstract class ConnectivityObserverBase(private val context: Context, private val scope: CoroutineScope) : ConnectivityObserver {

    private val listeners: ArrayList<ConnectivityObserver.OnNetworkAvailableListener> = ArrayList()
    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        // Holds the network most recently announced or lost, so repeated capability updates for
        // that same network don't notify listeners again.
        private var lastNetwork: Network? = null
        override fun onAvailable(network: Network) {
            if (Logger.enabled) Logger.fileLogger.log("Network available, isNetworkAvailable: " + isNetworkAvailable())
            // A network the system reports is only announced if the subclass's own check agrees;
            // otherwise no event is sent.
            if (isNetworkAvailable()) {
                lastNetwork = network

                scope.launch {
                    listeners.forEachSnapshot {
                        it.onNetworkAvailable()
                    }
                }
            }
        }

        // Capability updates arrive often for a single network, so only an update on a network
        // other than lastNetwork, while available, sends another onNetworkAvailable.
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            if (network != lastNetwork) {
                if (isNetworkAvailable()) {
                    if (Logger.enabled) Logger.fileLogger.log("Network capability change, isNetworkAvailable: " + isNetworkAvailable())
                    lastNetwork = network

                    scope.launch {
                        listeners.forEachSnapshot {
                            it.onNetworkAvailable()
                        }
                    }
                }
            }
        }

        override fun onLost(network: Network) {
            if (Logger.enabled) Logger.fileLogger.log("Network lost, isNetworkAvailable: " + isNetworkAvailable())
            // Recording the lost network makes onCapabilitiesChanged ignore later updates for that
            // same network; only a fresh onAvailable announces it again.
            lastNetwork = network

            scope.launch {
                listeners.forEachSnapshot {
                    it.onNetworkLost()
                }
            }
        }
    }

    override fun addListener(listener: CollectionRequest) {
        // The add and the size check share one lock, so only the caller that takes the list from 0
        // to 1 entry goes on to register.
        val isFirst = synchronized(listeners) {
            listeners.addSynchronized(listener)
            listeners.size == 1
        }
        if (isFirst) {
            // Registration reports existing networks through onAvailable but sends nothing when
            // there is none, so a first listener added while offline is told about the loss up
            // front.
            if (!isNetworkAvailable()) {
                scope.launch {
                    listeners.forEachSnapshot {
                        it.onNetworkLost()
                    }
                }
            }

            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            try {
                connectivityManager.registerNetworkCallback(request, networkCallback)
            } catch (exception: SecurityException) {
                if (Logger.enabled) Logger.fileLogger.log("Registering network callback failed")
            } catch (exception: RuntimeException) {
                if (Logger.enabled) Logger.fileLogger.log("Too much network callback registered")
            }
        }
    }

    override fun removeListener(listener: CollectionRequest) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
        // Unregistering a callback that was never registered, for example after a failed
        // registration, throws IllegalArgumentException, which is caught below.
        if (listeners.isEmpty()) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback)
            } catch (exception: SecurityException) {
                if (Logger.enabled) Logger.fileLogger.log("Unregistering network callback failed")
            } catch (exception: java.lang.IllegalArgumentException) {
                if (Logger.enabled) Logger.fileLogger.log("Network callback is not registered")
            }
        }
    }
}
