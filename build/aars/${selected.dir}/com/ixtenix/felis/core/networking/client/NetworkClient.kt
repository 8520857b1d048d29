package com.ixtenix.felis.core.networking.client

/**
 * How one call is retried: up to [maxRetries] attempts with a growing backoff when
 * [retryEnabled], waiting for a network between attempts when [waitForNetwork].
 */
class NetworkClient(
    val retryEnabled: Boolean,
    val maxRetries: Int,
    val waitForNetwork: Boolean,
    val retryListener: RetryListener?,
) {
    /**
     * Told of each failed attempt, counted from 0.
     */
    interface RetryListener {
        fun onRetry(attempt: Int, error: NetworkCall.NetworkCallException)
    }
}
