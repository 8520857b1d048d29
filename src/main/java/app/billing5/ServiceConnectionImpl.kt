/*
 * Runs suspending blocks only once a billing service connection is up, connecting on demand and
 * letting concurrent callers share one attempt in progress. The listener completes or fails the
 * shared deferred from the scope, and each attempt's duration and outcome go to analytics.
 * setCallback must run before the first execute, because connect reads the connection provider.
 */
package app.billing5

import android.os.SystemClock
import app.async.CueHolder
import app.events2.ServiceEvent
import app.factory.Analytics
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServiceConnectionImpl(
    private val scope: CoroutineScope,
    private val analytics: Analytics
) : TaskRunner {
    /**
     * Set by connect when an attempt starts and cleared by the listener once it succeeds or fails.
     */
    private var connectDeferred: CompletableDeferred<Unit>? = null
    private var connected = false
    private lateinit var connectionProvider: CueHolder

    private val connectionListener: ServiceConnectionListener = object : ServiceConnectionListener {
        override fun onServiceConnected() {
            scope.launch {
                connected = true
                connectDeferred?.complete(Unit)
                connectDeferred = null
            }
        }

        override fun onFailure(e: ServiceConnectionListener.ConnectionException) {
            // The deferred is read before being cleared so that waiting callers receive the
            // exception, and connected is reset so the next execute tries again.
            scope.launch {
                val deferred = connectDeferred
                connected = false
                deferred?.completeExceptionally(e)
                connectDeferred = null
            }
        }
    }

    private suspend fun connect() {
        if (connected) return
        // A connection attempt is already running: wait for it instead of starting another one
        val deferred = connectDeferred
        if (deferred != null) {
            deferred.await()
            return
        }
        val newDeferred = CompletableDeferred<Unit>()
        connectDeferred = newDeferred
        val startTime = SystemClock.elapsedRealtime()
        (connectionProvider.value as BillingCore).handleBillingState(connectionListener)
        // await resumes once the listener completes the deferred, so the logged time covers the
        // whole attempt.
        try {
            newDeferred.await()
            analytics.logEvent(
                ServiceEvent(
                    SystemClock.elapsedRealtime() - startTime,
                    success = true,
                    failReason = null
                )
            )
        } catch (e: ServiceConnectionListener.ConnectionException) {
            analytics.logEvent(
                ServiceEvent(
                    SystemClock.elapsedRealtime() - startTime,
                    success = false,
                    failReason = e.message
                )
            )
            // Rethrown so execute fails and its block never runs without a connection.
            throw e
        }
    }

    override suspend fun <T> execute(block: suspend () -> T): T {
        // Runs in the scope's context, the same one the listener's launches use to change the
        // connection fields.
        return withContext(scope.coroutineContext) {
            connect()
            block()
        }
    }

    override fun setCallback(callback: CueHolder) {
        connectionProvider = callback
    }
}
