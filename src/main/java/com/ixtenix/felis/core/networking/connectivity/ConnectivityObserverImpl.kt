/*
 * Tracks whether the device has a usable network and tells registered listeners when one appears
 * or is lost. Every read goes through getNetworkState, which caches a snapshot from
 * ConnectivityManager for 20 seconds. Callbacks and lifecycle events zero lastStateTimestamp so
 * that the next read refreshes. The system network callback is registered on resume and
 * unregistered on pause, and a loss found at resume is handled the same way as one the callback
 * reports. Availability is pushed to listeners at once, while a loss is reported only if it still
 * holds after a 3 second delay.
 */
package com.ixtenix.felis.core.networking.connectivity

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.SystemClock

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import application.ApplicationState

import networking.NetworkState

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.util4.addSynchronized
import app.util4.forEachSynchronized
import app.util4.removeSynchronized

/**
 * Observes network connectivity and provides the current network state.
 *
 * It utilizes the ConnectivityManager to check for network availability, network capabilities,
 * and registered network request callbacks.
 *
 * @property context The Android Context used to access the ConnectivityManager.
 */
@SuppressLint("MissingPermission")
internal class ConnectivityObserverImpl(
    internal val context: Context,
    applicationState: ApplicationState,
    private val scope: CoroutineScope,
    private val defaultDispatcher: CoroutineDispatcher
) : ConnectivityObserver, DefaultLifecycleObserver {
    /**
     * Pending delayed loss check. A new loss cancels and replaces it, so a burst of losses leads
     * to a single check.
     */
    private var networkLostJob: Job? = null
    private var cachedNetworkState: NetworkState? = null
    /**
     * Elapsed-realtime milliseconds at which cachedNetworkState was read; 0 marks the cache as
     * expired. It is set in init before any read.
     */
    private var lastStateTimestamp: Long

    private val listeners = mutableListOf<ConnectivityObserver.OnNetworkAvailableListener>()
    private val lock = Any()

    override fun isNetworkAvailable(): Boolean {
        return getNetworkState().available
    }

    override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {
        listeners.removeSynchronized(listener)
    }

    override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {
        listeners.addSynchronized(listener)
    }

    /**
     * Wifi needs a validated network with a Wi-Fi transport. A validated network without Wi-Fi
     * counts as Cellular whatever its transport, and an unvalidated one gives null.
     */
    override fun getNetworkType(): ConnectivityObserver.NetworkType? {
        return if (getNetworkState().connected) {
            if (getNetworkState().wifi) {
                ConnectivityObserver.NetworkType.Wifi
            } else {
                ConnectivityObserver.NetworkType.Cellular
            }
        } else {
            null
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: SecurityException) {
            // Ignored
        } catch (e: IllegalArgumentException) {
            // Ignored, the callback may not be registered
        }
        // No callbacks arrive while paused, so the first read after a pause fetches fresh values.
        lastStateTimestamp = 0
    }

    override fun onResume(owner: LifecycleOwner) {
        lastStateTimestamp = 0

        if (!getNetworkState().available) {
            // The network callback is not registered while paused, so a loss in that time is checked here.
            handleNetworkLost()
        }

        // Only networks with the internet capability trigger the callback.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        try {
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        } catch (e: SecurityException) {
            // Ignored
        } catch (e: RuntimeException) {
            // Ignored
        }
    }

    private val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Returns the network state such as [NetworkState.available],
     * [NetworkState.connected] and [NetworkState.wifi].
     * The state is cached for 20 seconds unless the cache is cleared.
     */
    fun getNetworkState(): NetworkState {
        synchronized(lock) {
            val now = SystemClock.elapsedRealtime()
            // Re-reads when nothing is cached or the snapshot is 20 s old. For a read at 100 000
            // ms, a call at 115 000 reuses it and a call at 120 000 reads again.
            if (cachedNetworkState == null || now - lastStateTimestamp >= 20_000) {
                cachedNetworkState = try {
                    val activeNetwork = connectivityManager.activeNetwork
                    val networkCapabilities =
                        activeNetwork?.let(connectivityManager::getNetworkCapabilities)
                    NetworkState(
                        available = networkCapabilities?.let {
                            it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                    || it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        } ?: false,
                        connected = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                            ?: false,
                        wifi = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            ?: false,
                    )
                } catch (e: SecurityException) {
                    // The state can't be read, so the network is assumed to be available.
                    NetworkState(
                        available = true,
                        connected = true,
                        wifi = false,
                    )
                }
                lastStateTimestamp = now
            }
        }
        // Non-null here, because the block above assigns it whenever it was null.
        return cachedNetworkState!!
    }

    override fun onCreate(owner: LifecycleOwner) = Unit

    override fun onStart(owner: LifecycleOwner) = Unit

    override fun onStop(owner: LifecycleOwner) = Unit

    override fun onDestroy(owner: LifecycleOwner) = Unit

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Last network announced or lost, so onCapabilitiesChanged notifies only when a different
        // network becomes available, not on every capability update.
        private var lastNetwork: Network? = null

        override fun onAvailable(network: Network) {
            lastStateTimestamp = 0

            if (getNetworkState().available) {
                lastNetwork = network
                handleNetworkAvailable()
            }
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            // An unavailable result could be a stale cached one, so the cache is expired to force
            // a fresh read in the check below.
            if (!getNetworkState().available) {
                lastStateTimestamp = 0
            }

            if (network != lastNetwork && getNetworkState().available) {
                lastNetwork = network
                handleNetworkAvailable()
            }
        }

        override fun onLost(network: Network) {
            lastStateTimestamp = 0
            // Recording the lost network stops a later capability change on it from being
            // announced as a new network.
            lastNetwork = network

            handleNetworkLost()
        }
    }

    /**
     * Runs after the property initializers above, so networkCallback exists before addObserver,
     * which can deliver onResume at once for an already resumed lifecycle.
     */
    init {
        lastStateTimestamp = 0
        applicationState.lifecycle.addObserver(this)
    }

    private fun handleNetworkAvailable() {
        // Listeners are called inside a coroutine of the scope, not on the thread that delivered
        // the callback.
        scope.launch {
            listeners.forEachSynchronized(ConnectivityObserver.OnNetworkAvailableListener::onNetworkAvailable)
        }
    }

    private fun handleNetworkLost() {
        networkLostJob?.cancel()
        networkLostJob = scope.launch(defaultDispatcher) {
            // The 3 s wait lets a quick handover to another network pass without a reported loss.
            // Zeroing the timestamp makes the recheck read fresh state.
            delay(3_000)
            networkLostJob = null
            lastStateTimestamp = 0

            // Listeners are notified only if the network is still unavailable after the delay.
            if (!getNetworkState().available) {
                // Notifications run in the scope's own context rather than on defaultDispatcher.
                withContext(scope.coroutineContext) {
                    listeners.forEachSynchronized(ConnectivityObserver.OnNetworkAvailableListener::onNetworkLost)
                }
            }
        }
    }
}
