package com.ixtenix.felis.billing.core

/**
 * Hears how a connection to the store's billing service went (ServiceConnectionImpl waits on it;
 * the store's setup listener calls it).
 */
interface ConnectionListener {
    fun onServiceConnected()

    /** The connection dropped, or could not be set up. */
    fun onServiceDisconnected(exception: ConnectionException)

    /** A setup that did not connect ends the same way as a dropped connection. */
    fun onConnectionFailed(exception: ConnectionException) = onServiceDisconnected(exception)

    /** Why the service is not connected: the store's response code and message. */
    class ConnectionException(message: String) : Exception(message)
}
