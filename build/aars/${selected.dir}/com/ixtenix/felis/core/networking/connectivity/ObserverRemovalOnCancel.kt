package com.ixtenix.felis.core.networking.connectivity

/**
 * Unregisters the listener once the waiting coroutine is cancelled.
 */
internal class ObserverRemovalOnCancel(
    private val observer: ConnectivityObserver,
    private val listener: ConnectivityObserver.OnNetworkAvailableListener
) : ((Throwable?) -> Unit) {
    override fun invoke(cause: Throwable?) {
        observer.removeListener(listener)
    }
}
