/*
 * Runs a network call, first waiting for a resumed lifecycle unless told to skip that wait. With
 * retries enabled, each attempt checks cancellation and connectivity. A failed call is reported to
 * the retry listener, then either rethrown or retried after a doubling delay.
 */
package com.ixtenix.felis.core.networking.client

import android.os.Looper
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.connectivity.awaitNetworkAvailable
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import androidx.lifecycle.LifecycleOwner
import app.net.isClientError
import app.network.TaskResult
import app.util4.LifecycleWaitUtil

// Upper bound of the backoff in milliseconds
private const val BACKOFF_MAX = 120_000L

internal suspend fun NetworkCall.executeWithRetry(
    lifecycleOwner: LifecycleOwner,
    connectivityObserver: ConnectivityObserver,
    client: NetworkClient,
    skipLifecycleWaitIsMemoryEntityCreated: Boolean,
): TaskResult {
    if (Looper.getMainLooper().isCurrentThread) error("Must be called on a background thread")

    // Without retries the call runs once and any failure reaches the caller unchanged.
    if (!client.retryEnabled) {
        if (!skipLifecycleWaitIsMemoryEntityCreated) {
            LifecycleWaitUtil.awaitResumedLifecycle(lifecycleOwner.lifecycle)
        }
        return execute()
    }

    // Backoff in milliseconds
    var backoff = 1000L

    // attempt counts from 0; waits after failures go 1000, 2000, 4000 ms and so on, capped at
    // 120000 after 64000.
    repeat(times = client.maxRetries) { attempt ->
        coroutineContext.let {
            if (!it.isActive) {
                throw CancellationException()
            }
        }

        if (!skipLifecycleWaitIsMemoryEntityCreated) {
            LifecycleWaitUtil.awaitResumedLifecycle(lifecycleOwner.lifecycle)
        }

        if (client.waitForNetwork) {
            awaitNetworkAvailable(connectivityObserver)
        } else {
            // Here a missing network ends the whole call at once, after reporting it as a failure
            // of the current attempt.
            if (!connectivityObserver.isNetworkAvailable()) {
                val exception = NetworkUnavailableException("Network is unavailable")
                client.retryListener?.onRetry(attempt = attempt, error = exception)
                throw exception
            }
        }

        try {
            return execute()
        } catch (error: NetworkCall.NetworkCallException) {
            client.retryListener?.onRetry(attempt = attempt, error = error)

            // This check comes before the client-error check, so on the final attempt even client
            // errors surface wrapped.
            if (attempt == client.maxRetries - 1) {
                throw NetworkCall.NetworkCallException(
                    message = "All retries has failed after ${client.maxRetries} attempts (${error.message})",
                    cause = error,
                )
            }

            // Earlier attempts rethrow client errors unwrapped, without waiting.
            if (error.isClientError()) {
                throw error
            }

            // There might be some connection problems, let's try again later
            delay(backoff)

            // Double the backoff, make sure it's at least 1 millisecond and cap it to 2 minutes
            backoff = minOf(maxOf(1L, backoff * 2), BACKOFF_MAX)
        }
    }

    // Reached only when maxRetries is zero or negative, since the last pass of the loop always
    // returns or throws.
    error("Should never happen")
}
