/*
 * Contract for running suspend requests against a billing service whose connection comes from a
 * settable ConnectionProvider.
 */
package com.ixtenix.felis.billing.core

interface ServiceConnection {
    interface ConnectionProvider {
        fun addListener(listener: ConnectionListener)
    }

    fun setConnectionProvider(connectionProvider: ConnectionProvider)
    suspend fun <T> executeRequest(block: suspend () -> T): T
}
