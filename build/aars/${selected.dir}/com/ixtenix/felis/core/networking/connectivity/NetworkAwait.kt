package com.ixtenix.felis.core.networking.connectivity

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the observer reports an available network.
 */
suspend fun awaitNetworkAvailable(observer: ConnectivityObserver) {
    // Returns at once, without suspending, if a network is already available.
    if (observer.isNetworkAvailable()) return

    return suspendCancellableCoroutine { continuation ->
        val listener = ResumeOnNetworkAvailable(observer, continuation)
        // Cancelling the wait unregisters the listener.
        continuation.invokeOnCancellation(
            ObserverRemovalOnCancel(observer, listener)
        )

        observer.addListener(listener)
    }
}
