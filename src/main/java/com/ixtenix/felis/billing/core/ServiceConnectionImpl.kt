/*
 * Holds billing requests until a service connection is in place. executeRequest switches to
 * scope's context and calls connect before the block. If already connected, connect returns at
 * once; if an attempt is pending, it awaits that attempt. Otherwise it hands connectionListener to
 * the provider and logs the time taken as a FirstRunEvent. The listener's callbacks launch on
 * scope to set connected and to complete or fail the shared deferred. setConnectionProvider must
 * be called before the first request, or reading the lateinit provider throws.
 */
package com.ixtenix.felis.billing.core

import android.os.SystemClock
import app.events2.FirstRunEvent
import app.init.LoggerHolder
import billing.purchase.BillingLogs
import com.ixtenix.felis.billing.core.ConnectionListener.ConnectionException
import com.ixtenix.felis.billing.core.ServiceConnection.ConnectionProvider
import app.factory.Analytics
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ServiceConnectionImpl(
    private val scope: CoroutineScope,
    val analytics: Analytics
) : ServiceConnection {
    private var connected: Boolean = false
    /**
     * Non-null only while an attempt is pending; either callback clears it, so a later call starts
     * a fresh attempt.
     */
    private var connectDeferred: CompletableDeferred<Unit>? = null
    private lateinit var connectionProvider: ConnectionProvider

    override fun setConnectionProvider(connectionProvider: ConnectionProvider) {
        this.connectionProvider = connectionProvider
    }

    override suspend fun <T> executeRequest(block: suspend () -> T): T {
        return withContext(scope.coroutineContext) {
            connect()
            block()
        }
    }

    // Waits for the service connection; concurrent callers share one pending attempt.
    private suspend fun connect() {
        if (!connected) {
            val deferred = connectDeferred
            when {
                // A caller waiting here gets the same ConnectionException if the attempt fails,
                // but logs no analytics event of its own.
                deferred != null -> deferred.await()
                else -> {
                    val connectDeferred = CompletableDeferred<Unit>()
                    this.connectDeferred = connectDeferred

                    val start = SystemClock.elapsedRealtime()
                    connectionProvider.addListener(connectionListener)
                    try {
                        connectDeferred.await()
                        analytics.logEvent(FirstRunEvent(SystemClock.elapsedRealtime() - start, true, null))
                    } catch (e: ConnectionException) {
                        val took = SystemClock.elapsedRealtime() - start
                        analytics.logEvent(FirstRunEvent(took, false, e.message))
                        throw e
                    }
                }
            }
        }
    }

    private val connectionListener: ConnectionListener = object : ConnectionListener {
        override fun onServiceConnected() {
            scope.launch {
                LoggerHolder.getLogger().debug(BillingLogs.marker, "onServiceConnected")
                connected = true
                connectDeferred?.complete(Unit)
                connectDeferred = null
            }
        }

        override fun onServiceDisconnected(exception: ConnectionException) {
            scope.launch {
                LoggerHolder.getLogger().error(BillingLogs.marker, "onServiceDisconnected. ${exception.message}")
                // A disconnect resets the flag, so the next executeRequest reconnects instead of
                // running against a dropped service.
                connected = false
                connectDeferred?.completeExceptionally(exception)
                connectDeferred = null
            }
        }
    }
}
