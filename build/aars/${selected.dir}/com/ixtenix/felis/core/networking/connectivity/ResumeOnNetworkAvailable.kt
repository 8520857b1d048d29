package com.ixtenix.felis.core.networking.connectivity

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ResumeOnNetworkAvailable(
    private val observer: ConnectivityObserver,
    private val continuation: CancellableContinuation<Unit>
) : ConnectivityObserver.OnNetworkAvailableListener {
    override fun onNetworkAvailable() {
        // Removed first, so later availability events no longer reach this already-resumed
        // continuation.
        observer.removeListener(this)
        continuation.resume(Unit)
    }
}
