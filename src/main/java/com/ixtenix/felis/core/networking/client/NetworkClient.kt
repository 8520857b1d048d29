package com.ixtenix.felis.core.networking.client

/**
 * How one call is run: whether it is retried, how many attempts it gets, whether it waits for a
 * network between attempts, and who hears of each failed attempt (read by executeWithRetry).
 */
class NetworkClient(
    val retryEnabled: Boolean,
    val maxRetries: Int,
    val waitForNetwork: Boolean,
    val retryListener: RetryListener?,
) {
    fun interface RetryListener {
        fun onRetry(attempt: Int, error: NetworkCall.NetworkCallException)
    }
}

/**
 * Thrown when no network is available and the client does not wait for one.
 */
class NetworkUnavailableException(message: String) : NetworkCall.NetworkCallException(message)
