package heartbeat

import android.net.NetworkCapabilities
import com.ixtenix.felis.core.networking.client.RetryBuilder
import connectivity.DeferredState
import kotlinx.coroutines.CompletableDeferred

// True when the network offers internet access or has been validated
internal val isNetworkAvailable: NetworkCapabilities.() -> Boolean = {
    hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ||
        hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}

internal val signalDeferred: (CompletableDeferred<DeferredState>) -> Unit = {
    it.n(DeferredState.Completed())
}

/**
 * Retries up to Int.MAX_VALUE attempts. Each failure goes to HeartbeatRequest.ErrorHandler, which only
 * logs it.
 */
internal val NETWORK_CHECK_RETRY_POLICY: (RetryBuilder.() -> Unit) = {
    enabled = true
    maxAttempts = Int.MAX_VALUE
    retryOnError = true
    errorHandler = HeartbeatRequest.ErrorHandler()
}
