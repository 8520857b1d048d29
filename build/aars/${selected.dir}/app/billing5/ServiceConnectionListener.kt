package app.billing5

interface ServiceConnectionListener {
    class ConnectionException(message: String) : Exception(message)
    fun onServiceConnected()
    /**
     * Carries the failure reason as a ConnectionException message.
     */
    fun onFailure(exception: ConnectionException)
}
